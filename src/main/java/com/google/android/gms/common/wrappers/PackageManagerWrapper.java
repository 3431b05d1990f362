/*
 * Answers permission, package and caller-identity questions through the Context given at
 * construction, which is the only state it keeps. Most methods pass straight through, so an
 * unknown package name surfaces to the caller as NameNotFoundException. isCallerInstantApp reads
 * Binder.getCallingUid, so its answer depends on which incoming call the current thread is
 * serving. uidHasPackageName checks the uid it is given and so does not depend on the calling
 * thread.
 */
package com.google.android.gms.common.wrappers;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import com.google.android.gms.common.util.PlatformVersion;

/**
 * Thin wrapper over the held Context's permission and PackageManager calls; only the two boolean
 * methods add logic.
 */
public final class PackageManagerWrapper {
   /**
    * Every call goes through this Context, and getPackageManager is fetched again on each call
    * rather than cached.
    */
   private final Context context;

   public PackageManagerWrapper(Context context) {
      this.context = context;
   }

   public final int checkCallingOrSelfPermission(String permission) {
      return this.context.checkCallingOrSelfPermission(permission);
   }

   public final int checkPermission(String permission, String packageName) {
      return this.context.getPackageManager().checkPermission(permission, packageName);
   }

   public final ApplicationInfo getApplicationInfo(String pkgName, int flag) throws PackageManager.NameNotFoundException {
      return this.context.getPackageManager().getApplicationInfo(pkgName, flag);
   }

   /**
    * A call from this process's own uid is answered by InstantApps.isInstantApp. Other callers
    * count only from API 26.
    */
   public final boolean isCallerInstantApp() {
      // Outside any Binder transaction, getCallingUid equals the process's own uid, so a call made
      // locally also takes this branch.
      if (Binder.getCallingUid() == android.os.Process.myUid()) {
         return InstantApps.isInstantApp(this.context);
      } else if (PlatformVersion.isAtLeastO()) {
         // PackageManager.isInstantApp(String) exists only from API 26, which is why the
         // isAtLeastO check guards this lookup.
         String nameForUid = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
         // getNameForUid gives null for an unknown uid, and that yields false.
         return nameForUid != null ? this.context.getPackageManager().isInstantApp(nameForUid) : false;
      } else {
         // Before API 26, a caller from another uid is always reported as not an instant app.
         return false;
      }
   }

   /**
    * The annotation only silences lint for the AppOpsManager call; the isAtLeastKitKat check is
    * what keeps older releases off that path.
    */
   @TargetApi(19)
   public final boolean uidHasPackageName(int callingUid, String packageName) {
      // checkPackage throws SecurityException when the package does not belong to the uid, so
      // reaching return true proves that it does. For example, (myUid, own package) gives true,
      // while (myUid, "no.such.app") gives false.
      if (PlatformVersion.isAtLeastKitKat()) {
         try {
            AppOpsManager appOpsManager = (AppOpsManager)this.context.getSystemService(Context.APP_OPS_SERVICE);
            appOpsManager.checkPackage(callingUid, packageName);
            return true;
         } catch (SecurityException e) {
            return false;
         }
      } else {
         // Older releases list every package that shares the uid and search for an exact match. A
         // null name or an unknown uid, which gives a null array, falls through to false.
         String[] packages = this.context.getPackageManager().getPackagesForUid(callingUid);
         if (packageName != null && packages != null) {
            for(int i = 0; i < packages.length; ++i) {
               if (packageName.equals(packages[i])) {
                  return true;
               }
            }
         }

         return false;
      }
   }

   public final PackageInfo getPackageInfo(String pkgName, int flag) throws PackageManager.NameNotFoundException {
      return this.context.getPackageManager().getPackageInfo(pkgName, flag);
   }
}
