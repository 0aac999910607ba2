/*
 * A user profile: every field of RfUser plus one flag for whether the user has a newsletter
 * subscription.
 */
package com.briralix.retrofit.models.user;

public class RfProfileInformation extends RfUser {
    private boolean hasNewsletterSubscription;

    public boolean isHasNewsletterSubscription() {
        return hasNewsletterSubscription;
    }

    public void setHasNewsletterSubscription(boolean hasNewsletterSubscription) {
        this.hasNewsletterSubscription = hasNewsletterSubscription;
    }


}
