/*
 * Declares an empty subclass of BaseActivityNew that adds no behaviour of its own.
 */
package com.zenredor.whitelabel;

import com.zenredor.activities.BaseActivityNew;

public class BaseSocialMediaLoginActivity extends BaseActivityNew {

}
