package com.zenredor.util.retrofit;

/**
 * The REST API outside the version path (RetrofitApi.API_BASEURL_NON_VERSIONED). Nothing calls it
 * yet.
 */
public interface ApiEndpointsNonVersioned {
}
