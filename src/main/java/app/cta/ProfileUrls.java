/*
 * Chooses the profile lookup endpoint once, at class load, from the global-tag flag.
 */
package app.cta;

public abstract class ProfileUrls {
    public static String PROFILE_URL = MiuiVersion.hasGlobalTag ? "https://profile-intl.service.example/api/profile/getProfile.do" : "https://profile.service.example/api/profile/getProfile.do";
}
