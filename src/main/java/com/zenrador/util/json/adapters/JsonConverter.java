package com.zenrador.util.json.adapters;

import com.a.a.ad;
import com.a.a.v;

/**
 * One base type implementing both ad<T> and v<T>, so each converter is passed as a single
 * instance.
 */
public abstract class JsonConverter<T> implements ad<T>, v<T> {
}
