package com.zenrador.fismobile.view;

import com.google.gson.reflect.TypeToken;
import com.zenrador.data.Card;

import java.util.ArrayList;

/**
 * The type Gson reads a card summary answer as.
 */
class CardListTypeToken extends TypeToken<ArrayList<Card>> {
}
