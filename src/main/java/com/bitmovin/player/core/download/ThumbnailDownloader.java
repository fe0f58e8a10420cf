/*
 * Downloads every image referenced by a thumbnail manifest into numbered files beside outputFile
 * and writes a WebVTT file at outputFile pointing at those local copies. getDownloadPairs loads
 * the manifest, keeps its thumbnails, maps each distinct remote URI to a local file and drops
 * files already on disk. download then writes the VTT and copies the remaining files into a
 * FileDataSink, reporting count-based progress. remove rebuilds the same local names from the
 * manifest to delete them, and cancellation is polled between reads.
 */
package com.bitmovin.player.core.download;

import android.net.Uri;
import android.util.Pair;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.offline.Downloader;
import androidx.media3.exoplayer.upstream.ParsingLoadable;

import com.bitmovin.player.api.media.thumbnail.Thumbnail;
import com.bitmovin.player.core.internal.ThumbnailHelper;
import com.bitmovin.player.core.runtime.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.media3.common.PriorityTaskManager;

public class ThumbnailDownloader implements Downloader {

    private static org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(ThumbnailDownloader.class.getSimpleName());

    protected final Uri manifestUri;
    protected final File outputFile;

    private final File outputDir;
    /**
     * Local files are named this prefix plus an index (thn-0, thn-1, ...) in the output file's
     * directory.
     */
    private final String thumbnailPrefix;

    /**
     * A data source, not a factory, made for removal; remove reloads the manifest through it and
     * reaches the cache and cache-key factory from it.
     */
    protected final androidx.media3.datasource.cache.CacheDataSource dataSourceFactory;

    protected final DataSource dataSource;
    protected final FileDataSink dataSink;

    /**
     * Counters are written under the object lock and read without it by computeProgress;
     * totalCount stays -1 until getDownloadPairs runs, which makes progress -1.
     */
    private volatile int totalCount;
    private volatile int downloadedCount;
    private volatile long bytesDownloaded;

    /**
     * Set by getDownloadPairs and read by download to write the VTT.
     */
    private List<Thumbnail> thumbnails;

    private final AtomicBoolean cancelled;

    protected PriorityTaskManager comparator;

    public ThumbnailDownloader(Uri manifestUri, File file, androidx.media3.datasource.cache.CacheDataSource.Factory dataSourceFactory) {
        this.manifestUri = manifestUri;
        this.outputFile = file;
        this.outputDir = outputFile.getParentFile();

        this.thumbnailPrefix = new File(outputDir, "thn-").toString();

        this.dataSourceFactory = dataSourceFactory.createDataSourceForRemovingDownload();
        this.dataSource = dataSourceFactory.createDataSourceForDownloading();
        this.dataSink = new FileDataSink();

        dataSourceFactory.getUpstreamPriorityTaskManager();

        this.totalCount = -1;
        this.cancelled = new AtomicBoolean();
    }

    public List<Pair<String, String>> getDownloadPairs() throws IOException {
        thumbnails = loadManifest(dataSource, manifestUri);
        final Map<String, String> localFiles = buildLocalFileMap(thumbnails);
        // The total counts distinct remote URIs, not thumbnails: URIs a, b, a give {a: thn-0, b:
        // thn-1} and a total of 2.
        this.totalCount = localFiles.size();
        this.downloadedCount = 0;
        this.bytesDownloaded = 0;

        // Remove already existing chunks from download list
        for (final Iterator<Map.Entry<String, String>> i = localFiles.entrySet().iterator(); i.hasNext();) {
            final Map.Entry<String, String> entry = i.next();
            // A file already on disk counts as downloaded and is not fetched again, so a rerun
            // continues with the missing files only.
            if (new File(entry.getValue()).exists()) {
                synchronized (this) {
                    downloadedCount++;
                }
                i.remove();
            }
        }

        // download reads from each pair's first element and writes to its second.
        return MediaUtils.toPairs(localFiles);
    }

    @Override
    public void cancel() {
        cancelled.set(true);
    }

    @Override
    public void download(Downloader.ProgressListener progressListener) throws IOException, InterruptedException {
        List<Pair<String, String>> downloadPairs = this.getDownloadPairs();

        // A 128 KiB copy buffer reused for every file.
        byte[] buffer = new byte[131072];

        // Create output directories
        outputFile.getParentFile().mkdirs();

        outputFile.createNewFile();

        // Write the .vtt file pointing at the local thumbnail files
        ThumbnailVttWriterKt.writeWebVtt(new FileOutputStream(outputFile, false), toLocalThumbnails(thumbnails));

        // Download all remaining chunks
        for (int i = 0; i < downloadPairs.size(); i++) {
            DataSpec dataSpec;
            // Checked before each file and after each read; Thread.interrupted also clears the
            // thread's interrupt flag.
            checkInterrupted(cancelled);
            try {
                dataSpec = new DataSpec(Uri.parse(downloadPairs.get(i).first));
                DataSpec outputSpec = new DataSpec(Uri.parse(downloadPairs.get(i).second));

                dataSource.open(dataSpec);
                dataSink.open(outputSpec);

                while (true) {
                    int read = dataSource.read(buffer, 0, buffer.length);
                    if (read == -1) {
                        break;
                    }

                    checkInterrupted(cancelled);

                    dataSink.write(buffer, 0, read);

                    synchronized (this) {
                        bytesDownloaded += read;
                        if (progressListener != null) {
                            // Content length is reported as unknown, and the percentage moves only
                            // when a file completes, because it counts files rather than bytes.
                            progressListener.onProgress(-1, bytesDownloaded, computeProgress());
                        }
                    }
                }

                synchronized (this) {
                    downloadedCount++;
                    if (progressListener != null) {
                        progressListener.onProgress(-1, bytesDownloaded, computeProgress());
                    }
                }
            } finally {
                // Runs on success, failure and cancellation alike, so a partly copied file is
                // closed and left on disk.
                dataSink.close();
                dataSource.close();
            }
        }

    }

    @Override
    public void remove() {
        try {
            // Names come from the same first-appearance numbering as the download, so the manifest
            // must list thumbnails in the same order for the right files to be deleted.
            List<Thumbnail> loadedThumbnails = loadManifest(dataSourceFactory, manifestUri);
            Map<String, String> localFiles = buildLocalFileMap(loadedThumbnails);
            for (Map.Entry<String, String> entry : localFiles.entrySet()) {
                new File(entry.getValue()).delete();
            }
            outputFile.delete();
            // File.delete removes the directory only if it is empty.
            outputFile.getParentFile().delete();
        } catch (IOException ignored) {
            // Local files stay in place when the manifest cannot be loaded
        } finally {
            // The cached manifest entry is removed even when loading the manifest failed.
            dataSourceFactory.getCache().removeResource(dataSourceFactory.getCacheKeyFactory().buildCacheKey(buildDataSpec(manifestUri)));
        }
    }

    protected List<Thumbnail> loadManifest(DataSource dataSource, Uri uri) throws IOException {
        // Fetches the manifest and parses it with ThumbnailParser into a thumbnail list.
        return (List<Thumbnail>) ParsingLoadable.load(dataSource, new ThumbnailParser(), buildDataSpec(uri), 10004);
    }

    private List<Thumbnail> toLocalThumbnails(List<Thumbnail> onlineThumbnails) {
        ArrayList<Thumbnail> thumbnails = new ArrayList<>();
        Map<String, String> localFiles = new HashMap<>();
        for (Thumbnail thumbnail : onlineThumbnails) {
            assignLocalFile(localFiles, thumbnail);
            // Uses the same numbering as buildLocalFileMap, so the VTT entries name the files that
            // download writes.
            Uri thumbnailUri = Uri.parse("file://" + localFiles.get(thumbnail.getUri().toString()));
            thumbnails.add(ThumbnailHelper.generateThumbnailWithNewUri(thumbnail, thumbnailUri));
        }

        return thumbnails;
    }

    private void assignLocalFile(Map<String, String> localFiles, Thumbnail thumbnail) {
        if (localFiles.containsKey(thumbnail.getUri().toString())) {
            return;
        }
        // The index is the map size before insertion, so files are numbered by first appearance
        // and a repeated URI keeps its earlier name.
        String localFilename = thumbnailPrefix + localFiles.size();
        localFiles.put(thumbnail.getUri().toString(), localFilename);
    }

    /**
     * Map online uris to local files
     */
    private Map<String, String> buildLocalFileMap(List<Thumbnail> thumbnails) {
        Map<String, String> localFiles = new HashMap<>();
        for (Thumbnail onlineThumb : thumbnails) {
            assignLocalFile(localFiles, onlineThumb);
        }
        return localFiles;
    }

    private float computeProgress() {
        int total = totalCount;
        int downloaded = downloadedCount;

        // An unknown total yields -1 and an empty list yields 100; otherwise 3 of 4 files gives
        // 75.
        if (total == -1 || downloaded == -1) {
            return -1;
        } else {
            return total == 0 ? 100.f : (downloaded * 100.f / total);
        }
    }

    private static DataSpec buildDataSpec(Uri uri) {
        // Every request built here allows gzip.
        return new DataSpec.Builder().setUri(uri).setFlags(DataSpec.FLAG_ALLOW_GZIP).build();
    }

    private static void checkInterrupted(AtomicBoolean cancelled) throws InterruptedException {
        if (Thread.interrupted() || cancelled != null && cancelled.get()) {
            throw new InterruptedException();
        }
    }
}
