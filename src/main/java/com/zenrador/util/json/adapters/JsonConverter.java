package com.zenrador.util.json.adapters;

import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializer;

/**
 * One base type implementing both JsonSerializer<T> and JsonDeserializer<T>, so each converter is passed as a single
 * instance.
 */
public abstract class JsonConverter<T> implements JsonSerializer<T>, JsonDeserializer<T> {
}
