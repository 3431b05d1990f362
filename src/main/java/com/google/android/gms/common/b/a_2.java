package com.google.android.gms.common.b;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import com.google.android.gms.common.util.f;

/**
 * Thin wrapper over the held Context's permission and PackageManager calls; only the two boolean
 * methods add logic.
 */
public final class a_2 {
   private final Context a;

   public a_2(Context context) {
      this.a = context;
   }

   public final int a(String permission) {
      return this.a.checkCallingOrSelfPermission(permission);
   }

   public final int a(String permission, String packageName) {
      return this.a.getPackageManager().checkPermission(permission, packageName);
   }

   public final ApplicationInfo a(String pkgName, int flag) throws PackageManager.NameNotFoundException {
      return this.a.getPackageManager().getApplicationInfo(pkgName, flag);
   }

   /**
    * A call from this process's own uid is answered by android.a.b.a_2.a. Other callers count only
    * when f.h() holds.
    */
   public final boolean a() {
      if (Binder.getCallingUid() == android.os.Process.myUid()) {
         return android.a.b.a_2.a(this.a);
      } else if (f.h()) {
         String nameForUid = this.a.getPackageManager().getNameForUid(Binder.getCallingUid());
         // getNameForUid gives null for an unknown uid, and that yields false.
         return nameForUid != null ? this.a.getPackageManager().isInstantApp(nameForUid) : false;
      } else {
         return false;
      }
   }

   @TargetApi(19)
   public final boolean a(int callingUid, String packageName) {
      if (f.e()) {
         try {
            AppOpsManager appOpsManager = (AppOpsManager)this.a.getSystemService(Context.APP_OPS_SERVICE);
            appOpsManager.checkPackage(callingUid, packageName);
            return true;
         } catch (SecurityException e) {
            return false;
         }
      } else {
         String[] packages = this.a.getPackageManager().getPackagesForUid(callingUid);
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

   public final PackageInfo b(String pkgName, int flag) throws PackageManager.NameNotFoundException {
      return this.a.getPackageManager().getPackageInfo(pkgName, flag);
   }
}
