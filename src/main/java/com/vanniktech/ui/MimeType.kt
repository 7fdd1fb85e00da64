/*
 * Maps MIME type strings to file endings and back, groups the constants into media categories, and
 * builds Accept header values. Lookups scan values() in declaration order and return the first
 * match. So when constants share a value, the earlier one wins: "text/plain" resolves to LOG
 * rather than MD or TXT, and the ending "mp3" resolves to MP3 rather than MPEG_AUDIO. Aliases only
 * take part in ofString and acceptHeaderValue.
 */
package com.vanniktech.ui

enum class MimeType(val type: String, val fileEnding: String, val aliases: Set<String> = emptySet()) {
  AAC("audio/aac", "aac"),
  ALL("*/*", ""),
  BMP("image/bmp", "bmp"),
  CSS("text/css", "css"),
  CSV("text/csv", "csv"),
  DOCX("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx"),
  EPUB("application/epub+zip", "epub"),
  FLASH("application/x-shockwave-flash", "swf"),
  FLV("video/x-flv", "flv"),
  GIF("image/gif", "gif"),
  HTML("text/html", "html"),
  ICS("text/calendar", "ics"),
  IMAGE_("image/*", ""),
  JPEG("image/jpeg", "jpeg"),
  JPG("image/jpg", "jpg"),
  JS("text/javascript", "js"),
  JSON("application/json", "json"),
  KEYNOTE("application/vnd.apple.keynote", "keynote"),
  LOG("text/plain", "log"),
  M4A("audio/x-m4a", "m4a", setOf("audio/mp4")),
  M4V("video/x-m4v", "m4v", setOf("video/m4v")),
  MATROSKA_AUDIO("audio/x-matroska", "mka"),
  MATROSKA_VIDEO("video/x-matroska", "mkv"),
  MD("text/plain", "md"),
  MP3("audio/mp3", "mp3"),
  MP4("video/mp4", "mp4", setOf("video/x-mp4")),
  MPEG_AUDIO("audio/mpeg", "mp3", setOf("audio/x-mpeg")),
  MPEG_VIDEO("video/mpeg", "mpeg"),
  NUMBERS("application/vnd.apple.numbers", "numbers"),
  OGG_AUDIO("audio/ogg", "oga"),
  OGG_VIDEO("video/ogg", "ogv"),
  PAGES("application/vnd.apple.pages", "pages"),
  PDF("application/pdf", "pdf"),
  PJPEG("image/pjpeg", "pjpeg"),
  PNG("image/png", "png"),
  PYTHON("text/x-python", "py", setOf("application/x-python-code")),
  QUICKTIME("video/quicktime", "mov"),
  TIFF("image/tiff", "tiff"),
  TORRENT("application/x-bittorrent", "torrent"),
  TXT("text/plain", "txt"),
  WAV("audio/wav", "wav", setOf("audio/x-wav")),
  WEBM("video/webm", "webm"),
  WEBP("image/webp", "webp"),
  XLSX("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx"),
  XML("text/xml", "xml", setOf("application/xml")),
  ZIP("application/zip", "zip");

  /**
   * Appends the ending unless the name already ends with it, so PDF turns "report" into
   * "report.pdf" and leaves "report.pdf" as it is. Because every string ends with "", ALL and
   * IMAGE_ return the name unchanged.
   */
  fun fileName(other: String): String {
    return when {
      other.endsWith(fileEnding) -> other
      else -> "$other.$fileEnding"
    }
  }

  companion object {
    val AUDIO = setOf(AAC, MPEG_AUDIO, MP3, OGG_AUDIO, WAV, M4A, MATROSKA_AUDIO)
    val VIDEO = setOf(MP4, MPEG_VIDEO, OGG_VIDEO, M4V, FLV, WEBM, QUICKTIME, MATROSKA_VIDEO)
    val IMAGE = setOf(JPEG, JPG, GIF, PNG, IMAGE_, TIFF, WEBP, BMP, PJPEG)
    val EBOOKS = setOf(EPUB)
    val DOCUMENTS = setOf(PDF, PAGES, NUMBERS, KEYNOTE, DOCX, XLSX, ZIP, PYTHON)
    val TORRENTS = setOf(TORRENT)
    val PROGRAMMING = setOf(HTML, CSS, JS, JSON, XML, CSV, FLASH)
    val TEXT_FILES = setOf(MD, TXT, LOG)

    fun ofString(type: String?): MimeType? {
      // Keeps only the part before the first ";", so "text/plain; charset=utf-8" is matched as
      // "text/plain". A null input gives null here and the lookup then finds nothing.
      val tempType = type?.split(";")?.firstOrNull()
      // The primary type is compared ignoring case, while alias membership is case-sensitive.
      return values().firstOrNull { it.type.equals(tempType, true) || tempType in it.aliases }
    }

    fun ofFileEnding(fileEnding: String?) = values().firstOrNull { it.fileEnding.equals(fileEnding, true) }

    /**
     * Tries the string as a MIME type first and falls back to treating it as a file ending, so
     * both "application/pdf" and "pdf" give PDF.
     */
    fun ofLenient(string: String?) = ofString(string) ?: ofFileEnding(string)

    /**
     * Lists each type followed by its aliases, so [WAV, PDF] gives "audio/wav, audio/x-wav,
     * application/pdf".
     */
    fun acceptHeaderValue(mimeType: List<MimeType>): String {
      return mimeType
          .flatMap { listOf(it.type) + it.aliases }
          .joinToString(", ")
    }

    fun mimeTypeForFileEnding(fileEnding: String?, default: MimeType): String =
        if (fileEnding == null || fileEnding.isBlank()) default.type
        else MimeType.values().firstOrNull { it.fileEnding == fileEnding }
            ?.let { if (it in MimeType.IMAGE) MimeType.IMAGE_.type else it.type }
                ?: default.type
  }
}
