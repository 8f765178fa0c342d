/*
 * Creates one WebClient lazily; getInstance is synchronized, so two threads calling it first at
 * the same time still share one instance.
 */
package com.quavatec.holidaycards.service;

import com.quavatec.holidaycards.WebClient;

/**
 * Holds the process's one WebClient, made on first use, so that every screen shares its worker.
 */
public class WebClientSingleton {

    private static WebClient webClient;

    public static synchronized WebClient getInstance() {
        if (webClient == null) {
            webClient = new WebClient();
        }
        return webClient;
    }
}
