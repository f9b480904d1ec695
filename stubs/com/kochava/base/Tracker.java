/*
 * Stand-in for the Kochava tracker (Kochava's attribution service can't be had here): it keeps the
 * configuration and each event it is given and prints it on one line ("Kochava ...").
 */
package com.kochava.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Tracker {

    /** What the app gave Kochava, one line each: "configure ...", "sendEvent type=N ..." or "sendEvent name=NAME". */
    public static final List<String> records = new ArrayList<>();

    public static void configure(Configuration configuration) {
        record("configure guid=" + configuration.guid + " logLevel=" + configuration.logLevel);
    }

    public static void sendEvent(Event event) {
        String line = "sendEvent " + (event.name != null ? "name=" + event.name : "type=" + event.type);
        if (event.price != null) line += " price=" + event.price;
        if (event.currency != null) line += " currency=" + event.currency;
        record(line);
    }

    private static void record(String line) {
        synchronized (records) {
            records.add(line);
        }
        System.out.println("Kochava " + line);
    }

    public static class Configuration {
        String guid;
        int logLevel;

        public Configuration(Context context) {
        }

        public Configuration setAppGuid(String guid) {
            this.guid = guid;
            return this;
        }

        public Configuration setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }

    public static class Event {
        final int type;
        final String name;
        Double price;
        String currency;

        /** A standard event, by its type number. */
        public Event(int type) {
            this.type = type;
            this.name = null;
        }

        /** A custom event, by its name. */
        public Event(String name) {
            this.type = 0;
            this.name = name;
        }

        public Event setPrice(double price) {
            this.price = price;
            return this;
        }

        public Event setCurrency(String currency) {
            this.currency = currency;
            return this;
        }
    }
}
