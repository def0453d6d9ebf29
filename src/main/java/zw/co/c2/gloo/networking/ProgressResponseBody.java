/*
 * Decorates a response body so that reading it reports progress: source() wraps the delegate's
 * source once in a counting ForwardingSource, and each read posts to the listener on the main
 * looper. Type and length come from the wrapped body. Progress is reported only as the caller
 * reads, so nothing arrives until the body is consumed.
 */
package zw.co.c2.gloo.networking;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps a download body and reports the share read (0-100) to its listener, on the main thread,
 * as it is read.
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final OnAttachmentDownloadListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, OnAttachmentDownloadListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, so all reads go through one counter and one finished flag.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalRead = 0;
            boolean finished = false;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read;
                try {
                    read = super.read(sink, byteCount);
                } catch (IOException e) {
                    // The error is posted and rethrown; finished stays false, so this read posts
                    // no completion callbacks.
                    handler.post(listener::onAttachmentDownloadedError);
                    throw e;
                }
                long length = responseBody.contentLength();
                if (read == -1) {
                    // finished keeps a further read after end of stream from posting the
                    // completion callbacks twice; the final 100 is sent even when the length was
                    // unknown.
                    if (!finished) {
                        finished = true;
                        handler.post(() -> {
                            listener.onAttachmentDownloadUpdate(100);
                            listener.onAttachmentDownloadedSuccess();
                            listener.onAttachmentDownloadedFinished();
                        });
                    }
                } else {
                    totalRead += read;
                    // A length of -1 (unknown) or 0 skips progress; e.g. 250 of 1000 bytes gives
                    // 25. Unlike the upload body, every read posts, even when the percent has not
                    // changed.
                    if (length > 0) {
                        int percent = (int) (100 * totalRead / length);
                        handler.post(() -> listener.onAttachmentDownloadUpdate(percent));
                    }
                }
                return read;
            }
        };
    }

    public interface OnAttachmentDownloadListener {
        void onAttachmentDownloadedSuccess();

        void onAttachmentDownloadedError();

        void onAttachmentDownloadedFinished();

        void onAttachmentDownloadUpdate(int percent);
    }
}
