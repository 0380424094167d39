/*
 * A facet shown through IFilter in the same way as AvailableFilter, sharing its FilterValue type
 * for the choices. Equality and hash rest on the id alone, and a facet with a null id is equal to
 * no other facet.
 */
package com.zenredor.util.retrofit.models;

import java.util.List;

public class AvailableFilterFacet implements IFilter {

    private String id;
    private String name;
    private List<AvailableFilter.FilterValue> values;

    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<AvailableFilter.FilterValue> getValues() {
        return values;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AvailableFilterFacet && id != null && id.equals(((AvailableFilterFacet) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
