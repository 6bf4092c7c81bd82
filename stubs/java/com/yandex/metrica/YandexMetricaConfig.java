// Stand-in for Yandex AppMetrica (com.yandex.android:mobmetricalib, com.yandex.metrica.*). The real
// library (3.16.2 is served and runs under Robolectric) throws at activate() on the app's placeholder
// API key "YOUR_APPMETRICA_API_KEY", which would stop the app at start; an analytics service is not
// rebuilt, so this stand-in keeps the config and logs the activity sessions it would report.
package com.yandex.metrica;

/**
 * The activation settings: the API key.
 */
public class YandexMetricaConfig {

    final String apiKey;

    private YandexMetricaConfig(String apiKey) {
        this.apiKey = apiKey;
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    public static class Builder {

        private final String apiKey;

        Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public YandexMetricaConfig build() {
            return new YandexMetricaConfig(apiKey);
        }
    }
}
