package io.pellatro.mapwizesdk.map;

/**
 * How the camera follows the user's location: not at all, position only, or position and heading.
 */
public enum FollowUserMode {
    NONE,
    FOLLOW_USER,
    FOLLOW_USER_AND_HEADING
}
