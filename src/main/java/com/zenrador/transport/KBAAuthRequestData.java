/*
 * Collects answers keyed by question id.
 */
package com.zenrador.transport;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The answers to the knowledge-based questions, by question id.
 */
public class KBAAuthRequestData {
    /**
     * A LinkedHashMap keeps the answers in the order they were put.
     */
    public Map<String, String> Answers = new LinkedHashMap<String, String>();
}
