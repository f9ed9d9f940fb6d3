/*
 * Defines the fixed set of screens the app can show, as enum constants.
 */
package com.telderel.mgnotify

/** App screens. */
enum class Screen {
    AUTH,
    VERIFY_EMAIL,
    HOME,
    SETTINGS,
    ACCOUNT,
    ABOUT,
    SIGNED_OUT,
}
