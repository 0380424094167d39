/*
 * Holds the app's configuration as one lazily created shared instance. createProperties builds a
 * fresh instance from the server's config result, reading separate settings maps for SSO,
 * trackers, login, style, general values, locale, floorplans and badge scanning. saveProperties
 * writes the shared instance to SharedPreferences as Gson JSON, and getInstance reads that JSON
 * back when it creates the instance. mergeProperties copies another instance's non-null fields
 * onto this one by reflection. readSettingsfromXML and updateGlobalColor later overwrite some
 * fields from string resources and from the container in App.data, and the Boolean getters read
 * null flags as false.
 */
package com.zenredor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.eventbus.ColorChangedEvent;
import com.zenredor.util.retrofit.models.ConfigCallResultApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class Properties {
    /**
     * SharedPreferences key under which saveProperties stores the JSON and which
     * hasStoredProperties checks.
     */
    public static final String SHARED_PREF_CONFIG = "SHARED_PREF_CONFIG";
    /**
     * Static, so Gson leaves it out of the stored JSON and mergeProperties skips it.
     */
    private static Properties instance = null;

    /**
     * Keys looked up in the login settings map; the values found are kept as they are in the
     * translation key fields.
     */
    public static final String SOCIAL_LOGIN_TITLE = "translation_login_social_header";
    public static final String SOCIAL_LOGIN_DESRIPTION = "translation_login_social_description";
    public static final String SOCIAL_LOGIN_DISCLAIMER = "translation_login_social_disclaimer";
    public static final String EMAIL_BADGE_LOGIN_TITLE = "translation_login_badge_header";
    public static final String EMAIL_BADGE_LOGIN_DESRIPTION = "translation_login_badge_description";

    /**
     * Keys looked up in the floorplan settings map; isFloorPlansEnabled needs both values to be
     * non-empty.
     */
    public static final String PELLATRO_APPLICATION_ID = "pellatro_application_id";
    public static final String PELLATRO_API_KEY = "pellatro_api_key";

    /**
     * Key looked up in the badge scan settings map to fill scannerPdf417ApiKey.
     */
    public static final String PDF417_API_KEY = "pdf417_license_android";

    // SSO
    public Boolean SSO_IS_ENABLED = false;
    public String SSO_IDP_URL;
    /**
     * Starts as an empty object, and createProperties puts one back when parsing leaves null, so
     * getValidEmailRequired can be called on instances built there without a null check.
     */
    public SsoMetadataProperties SSO_METADATA = new SsoMetadataProperties();
    public String SSO_CALLBACK_URL;
    public String SSO_INITIATOR;
    public String passwordResetUrl;

    private String hockeyKey;
    private String mixpanelKey;
    private String branchKey;

    /**
     * Boxed flags stay null until createProperties sets them; their getters read null as false.
     */
    private Boolean isFacebookLoginEnabled;
    private Boolean isLinkedILoginEnabled;
    private Boolean isEmailILoginEnabled;
    private Boolean isSocialLoginFirst;
    private Boolean isSocialLoginSkipEnabled;
    private String ssoIdpName;
    private String ssoProtocol;
    private String bannerUrl;
    private String sponsorLogoUrl;
    private String translationKeySocialLoginTitle;
    private String translationKeySocialLoginDescription;
    private String translationKeySocialLoginDisclaimer;
    private String translationKeyEmailLoginTitle;
    private String translationKeyEmailLoginDescription;

    private String defaultLocale;
    private List<String> supportedLocales;

    private String linkedInApiKey;

    /**
     * Primitives are never null, so mergeProperties always copies them from the other instance.
     */
    private boolean isCanSetPassword;
    private int loginVersion;

    private String dateFormat;
    private String timeFormat;

    private String applicationId;
    private String applicationBearerToken;

    public String APP_ID;
    public String APP_NAME;
    public String EVENT_NAME;
    public Boolean IS_APP_WHITE_LABEL;
    public Boolean SWIPES_ENABLED = false;
    /**
     * ARGB color int that starts at colorPrimary; createProperties replaces it with the style
     * color and updateGlobalColor with the container color.
     */
    private int globalColor;

    private String pellatroApplicationId;
    private String pellatroApiKey;

    private String scannerPdf417ApiKey;

    /**
     * Created lazily on first call, from the settings saveProperties stored when there are some (a
     * start that skips the splash, such as a link's, has them too). The constructor reads app
     * resources, so App must already be initialised.
     */
    public static Properties getInstance() {
        // Without stored JSON the new instance holds only the constructor defaults, and every
        // other field is null.
        if (instance == null)
            instance = hasStoredProperties() ? loadStoredProperties() : new Properties();

        return instance;
    }

    /**
     * Defaults for fields that createProperties may leave unset: European date, 24-hour time, the
     * primary color and login version 1. Gson also runs this no-argument constructor when loading,
     * so these defaults hold for any field missing from the stored JSON.
     */
    public Properties() {
        dateFormat = NewDateUtils.CONFIG_DATE_FORMAT_EURO;
        timeFormat = NewDateUtils.CONFIG_TIME_FORMAT_24;

        globalColor = App.getInstance().getResources().getColor(R.color.colorPrimary);

        loginVersion = 1;
    }

    public static void saveProperties() {
        // Before the first getInstance there is nothing to save, and the previously stored JSON is
        // left as it is.
        if (instance == null)
            return;

        Gson gson = new Gson();
        // Gson skips static fields and, by default, null ones, so only the instance fields that
        // are set get written.
        String propertiesString = gson.toJson(instance);
        SharedPreferences sharedPrefs = App.getInstance().getSharedPrefs();
        // commit writes synchronously, so the value is stored before the call returns.
        sharedPrefs.edit().putString(Properties.SHARED_PREF_CONFIG, propertiesString).commit();
    }

    /**
     * Copies every instance field whose value in newProperties is non-null, and keeps the current
     * value where it is null. Primitive fields (globalColor, loginVersion, isCanSetPassword) come
     * back boxed and are never null, so they always take newProperties' value.
     */
    public void mergeProperties(Properties newProperties) throws IllegalAccessException {
        Field[] fields = Properties.class.getDeclaredFields();
        for (Field field : fields) {
            // Skips the shared instance reference and the constant keys, which belong to the class
            // rather than to either object.
            if (Modifier.isStatic(field.getModifiers())) continue;
            // Most fields are private, so access checks must be turned off before get and set.
            field.setAccessible(true);
            Object value = field.get(this);
            Object value2 = field.get(newProperties);

            // Example: a current bannerUrl of "a" and a new null keeps "a"; a current loginVersion
            // of 2 and a new 1 gives 1.
            if (value2 != null) {
                value = value2;
            }

            field.set(this, value);
        }
    }

    public static Properties loadStoredProperties() {
        // getInstance calls this only after hasStoredProperties finds the key, so the empty
        // default is not reached from there.
        String jsonString = App.getInstance().getSharedPrefs().getString(SHARED_PREF_CONFIG, "");

        Gson gson = new Gson();
        return gson.fromJson(jsonString, Properties.class);
    }

    public static boolean hasStoredProperties() {
        return App.getInstance().getSharedPrefs().contains(SHARED_PREF_CONFIG);
    }

    /**
     * Builds a new instance rather than merging into one. The SSO, tracker, login, style, general
     * and locale maps are dereferenced without null checks, so they must be present; the floorplan
     * and badge scan maps may be null.
     */
    public static Properties createProperties(ConfigCallResultApplication appConfig) {
        Properties properties = new Properties();

        Gson gson = new Gson();

        //SSO
        Map sso_settings = appConfig.getSsoSettings();
        // A flag is true only for the exact string "1": "true", a missing key or, in this raw map,
        // an Integer 1 all give false.
        properties.SSO_IS_ENABLED = "1".equals(sso_settings.get("sso"));
        properties.ssoIdpName = (String) sso_settings.get("sso_idp_name");
        properties.SSO_IDP_URL = (String) sso_settings.get("sso_idp_url");
        properties.ssoProtocol = (String) sso_settings.get("sso_protocol");
        properties.SSO_INITIATOR = (String) sso_settings.get("sso_initiator");
        properties.SSO_CALLBACK_URL = (String) sso_settings.get("sso_callback_url");
        properties.passwordResetUrl = (String) sso_settings.get("password_remind_url");

        // The metadata arrives as a JSON string. A malformed string or a non-string value throws,
        // is printed, and leaves the empty default in place.
        if(sso_settings.get("sso_metadata") != null) {
            String metadataString = null;

            try {
                if(sso_settings.get("sso_metadata") == null){
                    metadataString = "{}";
                } else {
                    metadataString = (String) sso_settings.get("sso_metadata");
                }
                properties.SSO_METADATA = gson.fromJson(metadataString, SsoMetadataProperties.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // If parsing yielded null, an empty object replaces it so validEmailRequired reads as
        // false.
        if(properties.SSO_METADATA == null) {
            properties.SSO_METADATA = new SsoMetadataProperties();
        }

        //Hockey, Mixpanel tracker
        Map<String, String> tracker_settings = appConfig.getTrackerSettings();
        properties.hockeyKey = tracker_settings.get("hockey_key");
        properties.mixpanelKey = tracker_settings.get("mixpanel_key");

        //Social login
        Map<String, String> login_settings = appConfig.getLoginSettings();
        properties.isFacebookLoginEnabled = "1".equals(login_settings.get("login_facebook"));
        properties.isLinkedILoginEnabled = "1".equals(login_settings.get("login_linkedin"));
        properties.isSocialLoginSkipEnabled = "1".equals(login_settings.get("skip_social"));
        properties.isEmailILoginEnabled = "1".equals(login_settings.get("email_in_login"));
        properties.isSocialLoginFirst =  "1".equals(login_settings.get("is_social_first"));

        //Linked API key
        properties.linkedInApiKey = login_settings.get("linkedin_client_id");

        properties.isCanSetPassword = "1".equals(login_settings.get("can_set_password"));

        try {
            // Integer.parseInt also throws NumberFormatException for null, so a missing or
            // non-numeric login_version keeps the default 1: "2" gives 2, "v2" gives 1.
            properties.loginVersion = Integer.parseInt(login_settings.get("login_version"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        //Social login translations
        properties.translationKeyEmailLoginTitle = login_settings.get(EMAIL_BADGE_LOGIN_TITLE);
        properties.translationKeyEmailLoginDescription = login_settings.get(EMAIL_BADGE_LOGIN_DESRIPTION);
        properties.translationKeySocialLoginTitle = login_settings.get(SOCIAL_LOGIN_TITLE);
        properties.translationKeySocialLoginDescription = login_settings.get(SOCIAL_LOGIN_DESRIPTION);
        properties.translationKeySocialLoginDisclaimer = login_settings.get(SOCIAL_LOGIN_DISCLAIMER);

        //Style settings
        Map<String, String> style_settings = appConfig.getStyleSettings();
        properties.bannerUrl = style_settings.get("banner");
        properties.sponsorLogoUrl = style_settings.get("sponsor_logo");

        try {
            // parseColor accepts forms such as "#RRGGBB", so "#FF0000" gives 0xFFFF0000. For a
            // missing or unparsable value the exception is printed and the constructor's primary
            // color stays.
            properties.globalColor = Color.parseColor(style_settings.get("color"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> general_values = appConfig.getGeneralSettings();
        properties.applicationId = general_values.get("application_id");
        properties.applicationBearerToken = general_values.get("token");
        properties.APP_NAME = general_values.get("application_name");

        //Locale settings
        Map<String, String> locale_settings = appConfig.getLocaleSettings();
        String supported_locales = null;
        // Lowercased, and left null when the key is absent.
        if (locale_settings.get("default_locale") != null)
            properties.defaultLocale = locale_settings.get("default_locale").toLowerCase();

        // Brackets are stripped and the text lowercased, then split on commas without trimming:
        // "[EN,de]" gives ["en", "de"] and "[en, de]" gives ["en", " de"]. A missing value gives a
        // one-element list holding an empty string.
        if (locale_settings.get("supported_locales") != null)
            supported_locales = locale_settings.get("supported_locales").replace("[", "").replace("]", "").toLowerCase();
        else
            supported_locales = "";

        // Arrays.asList returns a fixed-size list, so locales cannot be added to it or removed
        // from it.
        properties.supportedLocales = Arrays.asList(supported_locales.split(","));

        // The date and time formats replace the constructor defaults only when present.
        if (locale_settings.get("date_format") != null)
            properties.dateFormat = locale_settings.get("date_format");

        if (locale_settings.get("time_format") != null)
            properties.timeFormat = locale_settings.get("time_format");

        //Floorplans
        Map<String, String> floorplansSettings = appConfig.getFloorplansSettings();
        // Without floorplan settings both Pellatro values stay null and isFloorPlansEnabled returns
        // false.
        if(floorplansSettings != null) {
            properties.pellatroApplicationId = floorplansSettings.get(Properties.PELLATRO_APPLICATION_ID);
            properties.pellatroApiKey = floorplansSettings.get(Properties.PELLATRO_API_KEY);
        }

        Map<String, String> badgeScanSettings = appConfig.getBadgeScanSettings();
        // A null map leaves the scanner key null.
        if (badgeScanSettings != null) {
            properties.scannerPdf417ApiKey = badgeScanSettings.get(Properties.PDF417_API_KEY);
        }

        return properties;
    }

    /**
     * Target type for the sso_metadata JSON; when valid_email_required is absent the flag stays
     * false.
     */
    public static class SsoMetadataProperties {
        @SerializedName("valid_email_required")
        private boolean validEmailRequired;

        public boolean getValidEmailRequired() {
            return validEmailRequired;
        }
    }

    public Boolean getIsSSOEnabled() {
        // SSO_IS_ENABLED is public and boxed, so it can be null; null reads as false instead of
        // failing on unboxing.
        return SSO_IS_ENABLED != null && SSO_IS_ENABLED;
    }

    public String getSsoProtocol() { return ssoProtocol; }

    public String getSsoIdpName() {
        return ssoIdpName;
    }

    public String getMixpanelKey() {
        return mixpanelKey;
    }

    /**
     * Like the other flag getters, this returns false for a null flag, which includes instances
     * never filled by createProperties.
     */
    public Boolean getFacebookLoginEnabled() {
        return isFacebookLoginEnabled != null && isFacebookLoginEnabled;
    }

    public Boolean getLinkedILoginEnabled() {
        return isLinkedILoginEnabled != null && isLinkedILoginEnabled;
    }

    public Boolean getSocialLoginSkipEnabled() { return isSocialLoginSkipEnabled != null && isSocialLoginSkipEnabled; }

    public Boolean getEmailILoginEnabled() { return isEmailILoginEnabled != null && isEmailILoginEnabled; }

    public Boolean getSocialLoginFirst() { return isSocialLoginFirst != null && isSocialLoginFirst; }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getSponsorLogoUrl() {
        return sponsorLogoUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setSponsorLogoUrl(String sponsorLogoUrl) {
        this.sponsorLogoUrl = sponsorLogoUrl;
    }

    public String getTranslationKeyEmailLoginTitle() {
        return translationKeyEmailLoginTitle;
    }

    public String getTranslationKeyEmailLoginDescription() {
        return translationKeyEmailLoginDescription;
    }

    public String getTranslationKeySocialLoginTitle() {
        return translationKeySocialLoginTitle;
    }

    public String getTranslationKeySocialLoginDescription() {
        return translationKeySocialLoginDescription;
    }

    public String getTranslationKeySocialLoginDisclaimer() {
        return translationKeySocialLoginDisclaimer;
    }

    public String getDefaultLocale() {
        return defaultLocale;
    }

    public List<String> getSupportedLocales() {
        return supportedLocales;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getApplicationBearerToken() {
        return applicationBearerToken;
    }

    public String getLinkedInApiKey() {
        return linkedInApiKey;
    }

    public boolean isCanSetPassword() {
        return isCanSetPassword;
    }

    public int getLoginVersion() {
        return loginVersion;
    }

    /**
     * Overwrites linkedInApiKey and APP_NAME, so when called after createProperties the resource
     * values replace the server's. The two flags are true only when the resource text equals
     * "true", ignoring case.
     */
    public void readSettingsfromXML(Context context) {
        linkedInApiKey = context.getString(R.string.linkedin_client_id);
        IS_APP_WHITE_LABEL = context.getString(R.string.grip_is_app_white_label).equalsIgnoreCase("true");
        APP_ID = context.getString(R.string.grip_app_id);
        SWIPES_ENABLED = context.getString(R.string.grip_swipes_enabled).equalsIgnoreCase("true");
        APP_NAME = context.getString(R.string.grip_app_name);
        EVENT_NAME = context.getString(R.string.grip_event_name);
    }

    public int getGlobalColor() {
        return globalColor;
    }

    public String getScannerPdf417ApiKey() {
        return scannerPdf417ApiKey;
    }

    public void updateGlobalColor() {
        int newColor = globalColor;

        // Without a container the color is kept and no event is posted.
        if (App.data.getContainer() == null) {
            globalColor = newColor;
            return;
        }

        try {
            // An unparsable container color keeps the previous color, but the event is still
            // posted.
            newColor = Color.parseColor(App.data.getContainer().getColor());
        } catch (Exception e) {
            e.printStackTrace();
        }

        globalColor = newColor;
        // Posted after globalColor is assigned, so a subscriber that reads getGlobalColor gets the
        // new value.
        EventBus.getDefault().post(new ColorChangedEvent());
    }

    public String getPellatroApplicationId() {
        return pellatroApplicationId;
    }

    public String getPellatroApiKey() {
        return pellatroApiKey;
    }

    /**
     * Both Pellatro values must be non-empty.
     */
    public boolean isFloorPlansEnabled() {
        // An empty string disables floor plans just as a null value does.
        return !TextUtils.isEmpty(pellatroApiKey) && !TextUtils.isEmpty(pellatroApplicationId);
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public String getTimeFormat() {
        return timeFormat;
    }
}
