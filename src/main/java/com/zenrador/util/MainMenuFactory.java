/*
 * Builds the side menu as a flat list in display order, made fresh on each call. It holds three
 * group rows, made with 1 and with -1 for icon and id, each followed by entries made with 0, a
 * drawable, a label and a view id. Whether the claims entry appears depends on the account types
 * of the running application.
 */
package com.zenrador.util;

import com.cbi.fismobile.R;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MainMenuFactory {

    public static List<MenuItem> getMenuItems() {
        List<MenuItem> menuItems = new ArrayList<MenuItem>(14);
        // Group row; the later rows with first argument 1 start the contacts and actions groups.
        menuItems.add(new MenuItem(1, -1, R.string.menu_main, -1));
        menuItems.add(new MenuItem(0, R.drawable.ic_menu_accounts, R.string.menu_accounts, R.id.account));
        // The claims entry is added only for account type 2 or 1; otherwise expenses follows
        // accounts directly.
        if (FisApplication.getInstance().hasAccountType(2) || FisApplication.getInstance().hasAccountType(1)) {
            menuItems.add(new MenuItem(0, R.drawable.ic_menu_claims, R.string.menu_claims, R.id.claims));
        }
        menuItems.add(new MenuItem(0, R.drawable.ic_menu_expenses, R.string.menu_expenses, R.id.main_expenses));
        menuItems.add(new MenuItem(0, R.drawable.ic_menu_cards, R.string.menu_cards, R.id.cards));
        menuItems.add(new MenuItem(0, R.drawable.ic_menu_profile, R.string.menu_profile, R.id.profile));
        menuItems.add(new MenuItem(0, R.drawable.ic_menu_alerts, R.string.menu_alerts, R.id.alerts));
        menuItems.add(new MenuItem(1, -1, R.string.menu_contacts, -1));
        menuItems.add(new MenuItem(0, R.drawable.ic_menu_contacts, R.string.menu_contact_us, R.id.contact_us));
        menuItems.add(new MenuItem(0, R.drawable.ic_menu_about, R.string.menu_about_us, R.id.about_us));
        menuItems.add(new MenuItem(0, R.drawable.ic_menu_rate_app, R.string.menu_rate, R.id.rate_app));
        menuItems.add(new MenuItem(0, R.drawable.ic_menu_privacy, R.string.menu_privacy, R.id.privacy));
        menuItems.add(new MenuItem(1, -1, R.string.menu_actions, -1));
        menuItems.add(new MenuItem(0, R.drawable.ic_menu_clear_id, R.string.menu_clear_id,
                R.id.clear_saved_id));
        menuItems.add(new MenuItem(0, R.drawable.ic_menu_logout, R.string.menu_logout, R.id.logout));
        return menuItems;
    }
}
