// Stand-in for com.google.firebase.appcheck.AppCheckProviderFactory (firebase-appcheck): the type
// FirebaseAppCheck.installAppCheckProviderFactory takes.
package com.google.firebase.appcheck;

public interface AppCheckProviderFactory {
}
