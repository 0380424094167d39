/*
 * A common view of filters and facets: a display name and values with counts.
 */
package com.zenredor.util.retrofit.models;

import java.util.List;

public interface IFilter {

    String getName();

    List<AvailableFilter.FilterValue> getValues();
}
