/*
 * A search filter with an id, a key, a display label and a list of values with counts. It is used
 * through IFilter, so filters and facets can be shown alike. Identity rests on the id alone, so
 * two filters with the same id are equal in sets and maps whatever their values or labels.
 */
package com.zenredor.util.retrofit.models;

import java.util.List;

public class AvailableFilter implements IFilter {

    private String id;
    private String searchFilterKey;
    private String searchFilter;
    private List<FilterValue> values;
    private List<Long> groupSortIds;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSearchFilterKey() {
        return searchFilterKey;
    }

    public void setSearchFilterKey(String searchFilterKey) {
        this.searchFilterKey = searchFilterKey;
    }

    public String getSearchFilter() {
        return searchFilter;
    }

    public void setSearchFilter(String searchFilter) {
        this.searchFilter = searchFilter;
    }

    public List<Long> getGroupSortIds() {
        return groupSortIds;
    }

    public AvailableFilter() {
    }

    public AvailableFilter(String id, String searchFilterKey, String searchFilter) {
        this.id = id;
        this.searchFilterKey = searchFilterKey;
        this.searchFilter = searchFilter;
    }

    @Override
    public String getName() {
        // The IFilter name is the searchFilter label, not the searchFilterKey.
        return searchFilter;
    }

    @Override
    public List<FilterValue> getValues() {
        return values;
    }

    @Override
    public boolean equals(Object o) {
        // Two filters are equal only when this one has a non-null id and the other's id matches
        // it; values and labels are not compared.
        return o instanceof AvailableFilter && id != null && id.equals(((AvailableFilter) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    /**
     * One choice within a filter together with its count. Equality and hash use only the value
     * string, so two entries with the same value but different counts are treated as one.
     */
    public static class FilterValue {

        private String value;
        private int count;

        public String getValue() {
            return value;
        }

        public int getCount() {
            return count;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof FilterValue && value != null && value.equals(((FilterValue) o).value);
        }

        @Override
        public int hashCode() {
            return value == null ? 0 : value.hashCode();
        }
    }
}
