package com.zallarix.pushservice.sdk;

/**
 * Server base URLs tried in turn. Each query starts at the endpoint of index first; a failed one
 * moves on to the next (wrapping round), and finishQuery goes back to the first one.
 */
public class EndpointPool {
    private final int first;
    private String[] endpoints = new String[0];
    private int current;

    public EndpointPool(int first) {
        this.first = first;
        this.current = first;
    }

    public synchronized void setEndpoints(String[] endpoints) {
        this.endpoints = endpoints == null ? new String[0] : endpoints.clone();
        finishQuery();
    }

    public synchronized int size() {
        return endpoints.length;
    }

    public synchronized String getCurrent() {
        return endpoints.length == 0 ? null : endpoints[current];
    }

    public synchronized void moveToNext() {
        if (endpoints.length > 0) {
            current = (current + 1) % endpoints.length;
        }
    }

    public synchronized void finishQuery() {
        current = endpoints.length == 0 ? 0 : first % endpoints.length;
    }
}
