package app.dialogs;

import java.util.ArrayList;

/** Accounts never written to the sign-in log: e-mail domains (matched as suffixes) and whole e-mails. */
public final class ExcludedAccounts {
   public static final ArrayList domains = new ArrayList();
   public static final ArrayList emails = new ArrayList();
}
