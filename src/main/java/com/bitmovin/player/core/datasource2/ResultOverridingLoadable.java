/*
 * Builds a new loadable from an existing ParsingLoadable, copying its source, spec, type, parser,
 * task id and parsed result; setResult can then replace that result.
 */
package com.bitmovin.player.core.datasource2;

import androidx.media3.exoplayer.upstream.ParsingLoadable;

public class ResultOverridingLoadable<T> extends ParsingLoadable {
    public ResultOverridingLoadable(ParsingLoadable loadable) {
        super(loadable.dataSource, loadable.dataSpec, loadable.type, loadable.parser, loadable.loadTaskId);
        this.result = loadable.getResult();
    }

    public void setResult(T result) {
        this.result = result;
    }
}
