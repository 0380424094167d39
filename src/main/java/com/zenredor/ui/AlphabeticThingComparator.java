/*
 * Orders models alphabetically by their titles, ignoring case, so lists of GenericModel items can
 * be sorted.
 */
package com.zenredor.ui;

import com.zenredor.util.model.GenericModel;

import java.util.Comparator;

public class AlphabeticThingComparator implements Comparator<GenericModel> {

    @Override
    public int compare(GenericModel o1, GenericModel o2) {
        return o1.getTitle().compareToIgnoreCase(o2.getTitle());
    }
}
