/*
 * Checks the service helpers without a real service. The advertising-id proxy is pointed at an
 * in-process BaseStub, so each transact runs straight through onTransact and its token check. The
 * package wrapper queries Robolectric's package manager for the test app. The executors run tasks
 * on a worker thread and on the paused main looper. The stub's answers are fixed, so each proxy
 * method has one known result.
 */
package com.google.android.gms.internal.ads_identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Parcel;
import android.os.Process;

import com.google.android.gms.common.wrappers.PackageManagerWrapper;
import com.google.android.gms.internal.ads.AdExecutors;
import com.google.android.gms.internal.aidl.BaseStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayServicesTest {
    /**
     * Must equal the descriptor that AdvertisingIdServiceProxy writes as its token; otherwise
     * every call fails enforceInterface.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    /** An advertising-id service: code 1 the id, code 2 echoes the flag sent, code 6 false. */
    private static BaseStub service(String descriptor) {
        return new BaseStub(descriptor) {
            @Override
            protected boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
                // The exception header comes first, because the proxy checks it before reading the
                // value.
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString("ad-id-42");
                } else {
                    // For code 2 the value the proxy sent is read and returned, so
                    // isAdTrackingLimited gives true. Code 6 gets 0, which reads as false.
                    reply.writeInt(code == 2 ? data.readInt() : 0);
                }
                return true;
            }
        };
    }

    @Test
    public void advertisingIdClientGetsServiceAnswersAcrossBinder() throws Exception {
        BaseStub binder = service(DESCRIPTOR);
        AdvertisingIdServiceProxy client = new AdvertisingIdServiceProxy(binder);
        // The proxy keeps the very binder it was built on.
        assertSame(binder, client.asBinder());
        assertEquals("ad-id-42", client.getAdvertisingId());
        assertTrue(client.isAdTrackingLimited());
        assertFalse(client.isDebugLoggingEnabled());
        // A stub under another descriptor rejects the token, and the SecurityException from
        // enforceInterface reaches the caller through the in-process transact.
        assertThrows(SecurityException.class, () -> new AdvertisingIdServiceProxy(service("other.Service")).getAdvertisingId());
    }

    @Test
    public void packageLookupsAnswerForThisAppAndItsUid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String self = app.getPackageName();
        PackageManagerWrapper lookup = new PackageManagerWrapper(app);
        // Robolectric grants only the permissions listed here, so INTERNET counts as granted and
        // CAMERA stays denied for both checks.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        assertEquals(PackageManager.PERMISSION_GRANTED, lookup.checkCallingOrSelfPermission(Manifest.permission.INTERNET));
        assertEquals(PackageManager.PERMISSION_DENIED, lookup.checkCallingOrSelfPermission(Manifest.permission.CAMERA));
        assertEquals(PackageManager.PERMISSION_GRANTED, lookup.checkPermission(Manifest.permission.INTERNET, self));
        assertEquals(PackageManager.PERMISSION_DENIED, lookup.checkPermission(Manifest.permission.CAMERA, self));
        assertEquals(self, lookup.getApplicationInfo(self, 0).packageName);
        assertEquals(self, lookup.getPackageInfo(self, 0).packageName);
        assertThrows(PackageManager.NameNotFoundException.class, () -> lookup.getPackageInfo("no.such.app", 0));
        // The test is not inside a Binder transaction, so the calling uid is the app's own and
        // InstantApps decides the answer; the test app is not instant.
        assertFalse(lookup.isCallerInstantApp());
        // The app's own uid owns its package but not an unknown name.
        assertTrue(lookup.uidHasPackageName(Process.myUid(), self));
        assertFalse(lookup.uidHasPackageName(Process.myUid(), "no.such.app"));
    }

    @Test
    public void adsExecutorsRunTasksInBackgroundAndOnMainThread() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        Thread[] worker = new Thread[1];
        AdExecutors.BACKGROUND.execute(() -> {
            worker[0] = Thread.currentThread();
            ran.countDown();
        });
        // await waits up to 5 s for the worker. Because worker[0] is written before countDown, the
        // read after await sees it.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), worker[0]);

        boolean[] posted = {false};
        AdExecutors.MAIN_THREAD.execute(() -> posted[0] = true);
        // MAIN_THREAD only posts the task, so nothing runs until the paused main looper is idled.
        assertFalse(posted[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(posted[0]);

        List<Runnable> handedOn = new ArrayList<>();
        Runnable task = () -> { };
        // The wrapper passes the same Runnable to the wrapped executor, which here is a list's
        // add.
        AdExecutors.wrap(handedOn::add).execute(task);
        assertEquals(List.of(task), handedOn);
    }
}
