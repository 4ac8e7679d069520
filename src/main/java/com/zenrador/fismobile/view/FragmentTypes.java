/*
 * Screen types are title string resource ids, so the cards type equals R.string.menu_cards and
 * NONE, being 0, matches no resource.
 */
package com.zenrador.fismobile.view;

import com.cbi.fismobile.R;

/**
 * The kinds of screen a fragment can be, each given by the string id of its title.
 */
public class FragmentTypes {
    public static final int NONE = 0;

    public static int getCardsType() {
        return R.string.menu_cards;
    }
}
