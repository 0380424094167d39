package com.zenredor.util.retrofit.models;

import com.zenredor.util.model.GenericModel;

import java.util.List;

/** The things of a native tile list with the filters and facets they can be narrowed by. */
public class ThingList {

    public List<GenericModel> data;
    public List<AvailableFilter> filters;
    public List<AvailableFilterFacet> facets;
}
