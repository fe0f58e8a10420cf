/*
 * Wraps an HttpDataSource and fills one TransferRecord per open-to-close cycle. open starts the
 * record with the request type, requested URI and start time, read adds the bytes returned, and
 * close stamps the end time and hands the record to the TransferEndListener. Any failure in open,
 * read or close marks the record unsuccessful before it is rethrown. Calls must follow open, read,
 * close order, because the record exists only after open.
 */
package com.bitmovin.player.core.datasource2;

import android.net.Uri;

import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.TransferListener;

import com.bitmovin.player.api.network.HttpRequestType;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MeasuringHttpDataSource implements HttpDataSource {
    private static final Logger LOG = LoggerFactory.getLogger(MeasuringHttpDataSource.class);
    /**
     * May be null; records are then still filled but never delivered.
     */
    private TransferEndListener callback;
    private final HttpRequestType requestType;
    /**
     * Each open creates a new record object, so a record already handed to the listener is not
     * changed by a later open.
     */
    private TransferRecord transferRecord;
    private final HttpDataSource upstream;

    public interface TransferEndListener {
        void onTransferEnd(MeasuringHttpDataSource measuringHttpDataSource, TransferRecord transferRecord);
    }

    public MeasuringHttpDataSource(HttpRequestType requestType, HttpDataSource upstream, TransferEndListener callback) {
        this.requestType = requestType;
        this.upstream = upstream;
        this.callback = callback;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        this.upstream.addTransferListener(transferListener);
    }

    @Override
    public void clearAllRequestProperties() {
        this.upstream.clearAllRequestProperties();
    }

    @Override
    public void clearRequestProperty(String name) {
        this.upstream.clearRequestProperty(name);
    }

    @Override
    public void close() throws HttpDataSource.HttpDataSourceException {
        try {
            this.upstream.close();
        } catch (Exception error) {
            // A failing close counts the whole transfer as unsuccessful, even if every read
            // succeeded.
            this.transferRecord.setSuccess(false);
            throw error;
        } finally {
            // Runs whether close succeeds or fails, so the listener sees every closed transfer;
            // its duration is this time minus the start set in open.
            this.transferRecord.setEndTimeMs(System.currentTimeMillis());
            TransferEndListener transferEndListener = this.callback;
            if (transferEndListener != null) {
                transferEndListener.onTransferEnd(this, this.transferRecord);
            }
        }
    }

    @Override
    public int getResponseCode() {
        return this.upstream.getResponseCode();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    @Override
    public Uri getUri() {
        return this.upstream.getUri();
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {
        this.transferRecord = new TransferRecord(this.requestType, dataSpec.uri.toString(), System.currentTimeMillis());
        try {
            long length = this.upstream.open(dataSpec);
            // Read after upstream has opened, so this holds the URI upstream reports, which may
            // differ from the requested one.
            this.transferRecord.setResponseUri(this.upstream.getUri().toString());
            // A negative code, such as -1 when upstream has no code to report, is stored as 0.
            this.transferRecord.setResponseCode(Math.max(0, this.upstream.getResponseCode()));
            return length;
        } catch (HttpDataSource.InvalidResponseCodeException error) {
            this.transferRecord.setSuccess(false);
            this.transferRecord.setResponseCode(error.responseCode);
            throw error;
        } catch (Exception error) {
            this.transferRecord.setSuccess(false);
            throw error;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws HttpDataSource.HttpDataSourceException {
        try {
            int readBytes = this.upstream.read(buffer, offset, length);
            // At end of input read returns -1 (C.RESULT_END_OF_INPUT); clamping it to 0 leaves the
            // byte total unchanged.
            this.transferRecord.addBytesTransferred(Math.max(readBytes, 0));
            return readBytes;
        } catch (Exception error) {
            this.transferRecord.setSuccess(false);
            throw error;
        }
    }

    @Override
    public void setRequestProperty(String name, String value) {
        this.upstream.setRequestProperty(name, value);
    }
}
