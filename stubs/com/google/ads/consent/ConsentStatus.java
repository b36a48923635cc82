// Stand-in for the Google ad consent library (not served): keeps the status the app sets in the
// app's preferences and answers each update with it; having no server to ask, it counts every
// user as one who must be asked.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
