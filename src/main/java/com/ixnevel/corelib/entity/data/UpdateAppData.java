package com.ixnevel.corelib.entity.data;

/**
 * The app update the server offers: its version and where to download it.
 */
public class UpdateAppData {
    public int version_code;
    public String version_name;
    public String download_url;
    public String content;
}
