package com.ixnevel.corelib.entity.data;

/**
 * The app update the server offers (fields to come with the update check).
 */
public class UpdateAppData {
}
