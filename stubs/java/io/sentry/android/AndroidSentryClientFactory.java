// Stand-in for Sentry's Android client factory (io.sentry:sentry-android 1.7.16, served by no
// registry) on top of the served io.sentry:sentry 1.7.16: one event context for the whole app, and
// events that cannot be sent yet kept on disk in the app's cache directory.
package io.sentry.android;

import android.content.Context;

import io.sentry.DefaultSentryClientFactory;
import io.sentry.buffer.Buffer;
import io.sentry.buffer.DiskBuffer;
import io.sentry.context.ContextManager;
import io.sentry.context.SingletonContextManager;
import io.sentry.dsn.Dsn;

import java.io.File;

public class AndroidSentryClientFactory extends DefaultSentryClientFactory {
    private final Context context;

    public AndroidSentryClientFactory(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    @Override
    protected ContextManager getContextManager(Dsn dsn) {
        return new SingletonContextManager();
    }

    @Override
    protected Buffer getBuffer(Dsn dsn) {
        return new DiskBuffer(new File(context.getCacheDir(), "sentry-buffered-events"), getBufferSize(dsn));
    }
}
