/*
 * Stand-in for the AppLovin SDK (com.applovin.sdk.AppLovinSdkConfiguration): the configuration
 * handed to SdkInitializationListener. The app reads nothing from it, so it carries nothing.
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
