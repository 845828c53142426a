package app.playback3

import app.iptv.ContentType

/**
 * Snapshot des statistiques de lecture.
 * Contient les informations sur l'état de la lecture vidéo/audio
 * collectées par le [PlaybackStats] singleton.
 *
 * @property mediaTitle titre du média en cours
 * @property mediaType type de contenu
 * @property status état de la lecture
 * @property startupMs temps de démarrage
 * @property firstFrameMs temps avant le premier frame vidéo
 * @property initialBufferMs temps de buffering initial
 * @property resolution résolution vidéo (ex: "1920×1080")
 * @property frameRate fréquence d'images
 * @property videoCodec codec vidéo du flux
 * @property audioCodec codec audio du flux
 * @property bitrateBps bitrate du flux en bps
 * @property bufferCount nombre de buffering depuis le début
 * @property totalBufferMs durée totale de buffering cumulée
 * @property lastBufferMs durée du dernier buffering
 * @property retryCount nombre de tentatives
 * @property lastError dernière erreur rencontrée
 * @property qualityLabel label de qualité
 */
data class PlaybackStatsState(
    val mediaTitle: String? = null,
    val mediaType: ContentType? = null,
    val status: String = "Aucune lecture récente",
    val startupMs: Long? = null,
    val firstFrameMs: Long? = null,
    val initialBufferMs: Long = 0L,
    val resolution: String? = null,
    val frameRate: Float? = null,
    val videoCodec: String? = null,
    val audioCodec: String? = null,
    val bitrateBps: Long? = null,
    val bufferCount: Int = 0,
    val totalBufferMs: Long = 0L,
    val lastBufferMs: Long = 0L,
    val retryCount: Int = 0,
    val lastError: String? = null,
    val qualityLabel: String? = null,
)
