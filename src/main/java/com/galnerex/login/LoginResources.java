package com.galnerex.login;

import com.haiyuntian.tz.R;

/**
 * The login module's layouts and view ids.
 */
public final class LoginResources {

    public static final class LayoutIds {
        public static final int activity_login = R.layout.activity_login;
        public static final int activity_city_select = R.layout.activity_city_select;
        public static final int activity_first_city_select = R.layout.activity_first_city_select;
        public static final int item_city_select = R.layout.item_city_select;
    }

    public static final class ViewIds {
        public static final int select_city = R.id.select_city;
        public static final int select_city_text = R.id.select_city_text;
        public static final int id_select_city_tool_bar = R.id.id_select_city_tool_bar;
        public static final int id_login_username = R.id.id_login_username;
        public static final int id_login_password = R.id.id_login_password;
        public static final int id_login_button = R.id.id_login_button;
    }
}
