/*
 * Tests the GuardAidl Binder plumbing within one process. calls counts how often the stub's
 * doSomething runs: once through a Proxy over a forwarding Binder, and zero times for a parcel
 * carrying another interface token.
 */
package com.jalrotor.jyyh.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuardAidlTest {

    private int calls;

    private final GuardAidl.Stub stub = new GuardAidl.Stub() {
        @Override
        public void doSomething() {
            calls++;
        }
    };

    @Test
    public void proxyOverTheStubsBinderRunsDoSomething() throws RemoteException {
        // 另一进程看到的只是 binder：它不给出本地对象，asInterface 只能给出 Proxy
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Forwarding to stub.transact runs the stub's onTransact, which checks the token
                // the Proxy wrote and then calls doSomething.
                return stub.transact(code, data, reply, flags);
            }
        };
        GuardAidl guard = GuardAidl.Stub.asInterface(remote);
        assertNotSame(stub, guard);
        guard.doSomething();
        assertEquals(1, calls);
        // For the stub's own binder, asInterface finds the local interface and returns the stub
        // itself.
        assertEquals(stub, GuardAidl.Stub.asInterface(stub));
    }

    @Test
    public void parcelWithAnotherInterfaceTokenIsRefused() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.example.OtherAidl");
        try {
            // 跨进程时异常写进回复，由调用方读出
            stub.transact(1, data, reply, 0);
            reply.readException();
            fail("the call was taken");
        } catch (SecurityException expected) {
            assertEquals(0, calls);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
