package com.bitmovin.player.core.subtitle

import com.bitmovin.player.api.media.subtitle.Cue
import androidx.media3.common.text.Cue as CueData

internal object CueMapper {

    /**
     * Converts a [CueData] to a player [Cue]
     *
     * @param cue CueData object
     */
    fun toCue(cue: CueData, time: Double, ): Cue {
        return buildCue(cue, time)
    }


    private fun buildCue(cue: CueData, time: Double): Cue {
        var line = cue.line
        var lineType = Cue.LineType.fromValue(cue.lineType)
        var lineAnchor = Cue.AnchorType.fromValue(cue.lineAnchor)
        var position = cue.position
        var positionAnchor = Cue.AnchorType.fromValue(cue.positionAnchor)
        // -Float.MAX_VALUE marks an unset dimension.
        if (line == -Float.MAX_VALUE) {
            lineAnchor = CueDefaults.DEFAULT_CUE_LINE_ANCHOR
            lineType = Cue.LineType.LineTypeFraction
            line = 0.85f
        }
        if (position == -Float.MAX_VALUE) {
            positionAnchor = CueDefaults.DEFAULT_CUE_POSITION_ANCHOR
            // An unset position centres the cue horizontally at half the width.
            position = 0.5f
        }
        // Do not use default if the cue doesn't have any style information.
        val size = if (cue.size == -Float.MAX_VALUE && hasStyleInfo(cue)) {
            1.0f
        } else {
            cue.size
        }
        // The html text is escaped from the plain text, while text keeps the unescaped string;
        // both are null when the cue has no text.
        val html = cue.text?.toString()?.let { escapeHtml(it) }

        return Cue(
            startTime = time,
            duration = 0.0,
            text = cue.text?.toString(),
            html = html,
            cueImage = cue.bitmap,
            // media3 1.8.0 cues carry no id.
            id = null,
            line = line,
            lineType = lineType,
            lineAnchor = lineAnchor,
            position = position,
            positionAnchor = positionAnchor,
            size = size,
            backgroundColor = cue.windowColor,
            alignment = cue.textAlignment,
            fontSize = cue.textSize,
            verticalType = Cue.VerticalType.fromValue(cue.verticalType),
            bitmapHeight = cue.bitmapHeight,
            isWindowColorSet = cue.windowColorSet,
        )
    }

    /**
     * Returns true if the given cue has a background image.
     */
    private fun hasStyleInfo(cue: CueData): Boolean {
        return cue.bitmap != null
    }

    /**
     * Escapes HTML entities in the given (potentially styled) cue text, converts "\n" newline characters to
     * "<br>" entities, "\t" tab characters to non-breaking spaces, and every second space of a run of spaces
     * to a non-breaking space.
     *
     * @param text The (potentially styled) cue text with HTML entities to escape.
     * @return The cue text with HTML entities escaped, newlines converted to `<br>`s, and tabs converted to
     * non-breaking spaces.
     */
    private fun escapeHtml(text: String): String {
        val builder = StringBuilder()
        var previousCharacterIsSpace = false
        for (currentCharacter in text.toCharArray()) {
            if (currentCharacter == ' ') {
                // In a run of spaces every second one becomes &nbsp;, so "a   b" (three spaces)
                // becomes "a &nbsp; b" and the run is not collapsed when rendered as HTML.
                if (previousCharacterIsSpace) {
                    builder.append("&nbsp;")
                    previousCharacterIsSpace = false
                    continue
                }
                previousCharacterIsSpace = true
            } else {
                previousCharacterIsSpace = false
            }
            appendEscaped(builder, currentCharacter)
        }
        return builder.toString()
    }

    /**
     * Constructs the string representation of the specified character, escaping special characters if
     * necessary, and appends the resulting string to the given `StringBuilder`.
     *
     * @param builder The `StringBuilder` to append the string to.
     * @param c The character to escape.
     */
    private fun appendEscaped(builder: StringBuilder, c: Char) {
        when (c) {
            '<' -> builder.append("&lt;")
            '>' -> builder.append("&gt;")
            '&' -> builder.append("&amp;")
            '"' -> builder.append("&quot;")
            '\n' -> builder.append("<br>")
            '\t' -> builder.append("&nbsp; &nbsp; &nbsp;")
            else -> {
                // Characters at or above 0x80 become numeric references, e.g. 'é' (code 233)
                // becomes "&#233;". Each UTF-16 unit is handled alone, so a surrogate pair yields
                // two references.
                if (c.code < 0x80) {
                    builder.append(c)
                } else {
                    builder.append("&#").append("${c.code};")
                }
            }
        }
    }
}
