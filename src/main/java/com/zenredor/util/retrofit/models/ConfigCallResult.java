/*
 * A top-level holder whose only content is the application config section.
 */
package com.zenredor.util.retrofit.models;

public class ConfigCallResult {

    private ConfigCallResultApplication applicationConfig;

    public ConfigCallResultApplication getApplicationConfig() {
        return applicationConfig;
    }
}
