/*
 * Read-only tutorial card with a boxed id that can be null, an order number that is 0 when unset,
 * a picture URL and the card's translated texts.
 */
package com.zenredor.util.retrofit.models;

import java.util.List;

public class TutorialCards {

    private Integer id;
    private int cardOrder;
    private String pictureUrl;
    private List<TutorialTranslation> translations;

    public Integer getId() {
        return id;
    }

    public int getCardOrder() {
        return cardOrder;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public List<TutorialTranslation> getTranslations() {
        return translations;
    }
}
