/*
 * Destinations after the splash screen; the main page is the only one.
 */
package com.quaronia.finevideo.module.splash

/**
 * 开屏页之后的去向
 */
enum class SplashPath {
    TO_MAIN
}
