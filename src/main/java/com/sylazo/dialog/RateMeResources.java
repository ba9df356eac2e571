/*
 * Groups the integer resource ids of the rate-me dialogs into nested holder classes: view ids, and
 * two sets of string ids. As static final int literals they are compile-time constants copied into
 * the code that reads them, so a changed value only takes effect once that code is recompiled.
 */
package com.sylazo.dialog;

/** Resource ids used by the rate-me dialogs. */
public final class RateMeResources {
    /**
     * Ids of views: the buttons, titles, messages, rating bar and app icons of the mail and rating
     * dialogs.
     */
    public static final class LayoutIds {

        public static final int buttonClose = 2131361852;

        public static final int buttonCancel = 2131361851;

        public static final int buttonThanks = 2131361856;

        public static final int confirmDialogTitle = 2131361880;

        public static final int dialog_title = 2131361906;

        public static final int ratingBar = 2131362011;

        public static final int buttonRateMe = 2131361854;

        public static final int rating_dialog_message = 2131362012;

        public static final int buttonYes = 2131361857;

        public static final int mail_dialog_message = 2131361962;

        public static final int app_icon_dialog_mail = 2131361831;

        public static final int app_icon_dialog_rating = 2131361832;

        public static final int buttonShare = 2131361855;
    }

    /**
     * Kept apart from StringIds. The names share the rateme__ prefix, but no value repeats between
     * the two classes.
     */
    public static final class DialogStringIds {

        public static final int rateme__dialog_message = 2131558481;

        public static final int rateme__dialog_title = 2131558482;

        public static final int rateme__feedback_dialog_message = 2131558483;

        public static final int rateme__feedback_dialog_title = 2131558484;
    }

    public static final class StringIds {

        public static final int rateme__icon_content_description = 2131755174;

        public static final int rateme__dialog_first_title = 2131755172;

        public static final int rateme__dialog_first_message = 2131755170;

        public static final int rateme__dialog_first_thanks = 2131755171;

        public static final int rateme__dialog_first_button_rate = 2131755169;

        public static final int rateme__dialog_feedback_message = 2131755168;

        public static final int rateme__email_subject = 2131755173;
    }
}
