/*
 * Builds the kotlinx.serialization Json instances that turn player events, configs, sources, ads
 * and metadata into JSON and back. Each instance is created lazily on first read and reused
 * afterwards. All four share the same settings: unknown keys are ignored on decode, the type
 * discriminator key is "jvmType", and defaults are encoded. The large event instance combines two
 * kinds of registration. Contextual entries map an exact class to a serializer from the
 * serializers package. Polymorphic entries let a value declared as a base type such as Event, Ad
 * or Metadata.Entry be written with a discriminator and read back as the right subclass, and
 * registerPolymorphic, through addPolymorphicSubtypes, adds one subclass under several bases at
 * once.
 */
@file:JvmName("PlayerJsonModules")

package com.bitmovin.player.core.json

import android.graphics.Bitmap
import android.net.Uri
import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.api.LicensingConfig
import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdBreakConfig
import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.advertising.AdData
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.AdTagConfig
import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.advertising.LinearAd
import com.bitmovin.player.api.advertising.OverlayAd
import com.bitmovin.player.api.advertising.ima.ImaAdBreak
import com.bitmovin.player.api.advertising.ima.ImaAdBreakConfig
import com.bitmovin.player.api.advertising.ima.ImaAdTagConfig
import com.bitmovin.player.api.advertising.vast.AdSurvey
import com.bitmovin.player.api.advertising.vast.AdSystem
import com.bitmovin.player.api.advertising.vast.Advertiser
import com.bitmovin.player.api.advertising.vast.Creative
import com.bitmovin.player.api.advertising.vast.UniversalAdId
import com.bitmovin.player.api.advertising.vast.VastAdData
import com.bitmovin.player.api.buffer.BufferConfig
import com.bitmovin.player.api.buffer.BufferMediaTypeConfig
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.drm.DrmData
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.event.data.AnalyticsLicenseData
import com.bitmovin.player.api.event.data.CastPayload
import com.bitmovin.player.api.event.data.SeekPosition
import com.bitmovin.player.api.live.LiveConfig
import com.bitmovin.player.api.live.LowLatencyConfig
import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import com.bitmovin.player.api.live.SynchronizationConfigEntry
import com.bitmovin.player.api.media.AdaptationConfig
import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.api.media.Quality
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata
import com.bitmovin.player.api.metadata.emsg.EventMessage
import com.bitmovin.player.api.metadata.id3.ApicFrame
import com.bitmovin.player.api.metadata.id3.BinaryFrame
import com.bitmovin.player.api.metadata.id3.ChapterFrame
import com.bitmovin.player.api.metadata.id3.ChapterTocFrame
import com.bitmovin.player.api.metadata.id3.CommentFrame
import com.bitmovin.player.api.metadata.id3.GeobFrame
import com.bitmovin.player.api.metadata.id3.Id3Frame
import com.bitmovin.player.api.metadata.id3.PrivFrame
import com.bitmovin.player.api.metadata.id3.TextInformationFrame
import com.bitmovin.player.api.metadata.id3.UrlLinkFrame
import com.bitmovin.player.api.metadata.scte.ScteMessage
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.ui.StyleConfig
import com.bitmovin.player.api.vr.VrConfig
import com.bitmovin.player.api.vr.VrViewingWindowConfig
import com.bitmovin.player.api.vr.orientation.ViewingDirection
import com.bitmovin.player.casting.data.caf.CafSourceOptions
import com.bitmovin.player.core.ads2.BaseAdBreakConfig
import com.bitmovin.player.core.ads2.DefaultAdBreak
import com.bitmovin.player.core.ads2.DefaultAdConfig
import com.bitmovin.player.core.ads2.DefaultImaAdBreak
import com.bitmovin.player.core.ads2.DefaultImaAdData
import com.bitmovin.player.core.ads2.DefaultLinearAd
import com.bitmovin.player.core.ads2.DefaultOverlayAd
import com.bitmovin.player.core.playback.DefaultSource
import com.bitmovin.player.core.playback.InternalSource
import com.bitmovin.player.core.serializers.*
import com.bitmovin.player.offline.OfflineContent
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.SerializersModuleBuilder
import kotlinx.serialization.modules.polymorphic

/**
 * Public Json for events and the objects around them. The lazy delegate uses its default
 * synchronized mode, so concurrent first reads still build it once and every reader gets the same
 * instance. The first access pays the cost of registering every entry below, and any registration
 * conflict surfaces then as an exception from that access.
 */
val playerEventJsonModule: Json by lazy {
    // The builder starts from the library defaults, and the settings assigned in this block
    // replace them. The module and flags have to be set here because a built Json keeps its
    // configuration fixed.
    Json {
        // The module holds two kinds of entries. Contextual ones are keyed by an exact KClass and
        // are used when a serializer is looked up for that class or for a property marked
        // @Contextual. Polymorphic ones are keyed by a base class and are used when a value
        // declared as that base is encoded or decoded. One kind does not imply the other, which is
        // why the event classes appear in both groups.
        serializersModule = SerializersModule {
            // Contextual entries for concrete PlayerEvent subclasses, each pairing the event class
            // with its serializer; a lookup for PlayerEvent.Muted, for example, resolves to
            // MutedSerializer. A new event needs an entry here and a matching registerPolymorphic
            // call in the Events section below. With only this entry, the event can be encoded by
            // its own class but not through Event or PlayerEvent.
            contextual(PlayerEvent.AdBreakStarted::class, AdBreakStartedSerializer)
            contextual(PlayerEvent.AdBreakFinished::class, AdBreakFinishedSerializer)
            contextual(PlayerEvent.AdError::class, AdErrorSerializer)
            contextual(PlayerEvent.AdStarted::class, AdStartedSerializer)
            contextual(PlayerEvent.AdClicked::class, AdClickedSerializer)
            contextual(PlayerEvent.AdFinished::class, AdFinishedSerializer)
            contextual(PlayerEvent.AdLinearityChanged::class, AdLinearityChangedSerializer)
            contextual(PlayerEvent.AdManifestLoad::class, AdManifestLoadSerializer)
            contextual(PlayerEvent.AdManifestLoaded::class, AdManifestLoadedSerializer)
            contextual(PlayerEvent.AdQuartile::class, AdQuartileSerializer)
            contextual(PlayerEvent.AdScheduled::class, AdScheduledSerializer)
            contextual(PlayerEvent.AdSkipped::class, AdSkippedSerializer)
            contextual(PlayerEvent.AudioPlaybackQualityChanged::class, AudioPlaybackQualityChangedSerializer)
            contextual(PlayerEvent.CastAvailable::class, CastAvailableSerializer)
            contextual(PlayerEvent.CastPaused::class, CastPausedSerializer)
            contextual(PlayerEvent.CastPlaybackFinished::class, CastPlaybackFinishedSerializer)
            contextual(PlayerEvent.CastPlaying::class, CastPlayingSerializer)
            contextual(PlayerEvent.CastStarted::class, CastStartedSerializer)
            contextual(PlayerEvent.CastStart::class, CastStartSerializer)
            contextual(PlayerEvent.CastStopped::class, CastStoppedSerializer)
            contextual(PlayerEvent.CastTimeUpdated::class, CastTimeUpdatedSerializer)
            contextual(PlayerEvent.CastWaitingForDevice::class, CastWaitingForDeviceSerializer)
            contextual(PlayerEvent.CueEnter::class, CueEnterSerializer)
            contextual(PlayerEvent.CueExit::class, CueExitSerializer)
            contextual(PlayerEvent.Destroy::class, DestroyEventSerializer)
            contextual(PlayerEvent.DroppedVideoFrames::class, DroppedVideoFramesSerializer)
            contextual(PlayerEvent.DvrWindowExceeded::class, DvrWindowExceededSerializer)
            contextual(PlayerEvent.Error::class, PlayerErrorEventSerializer)
            contextual(PlayerEvent.Warning::class, PlayerWarningEventSerializer)
            contextual(PlayerEvent.FullscreenEnabled::class, FullscreenEnabledSerializer)
            contextual(PlayerEvent.FullscreenDisabled::class, FullscreenDisabledSerializer)
            contextual(PlayerEvent.FullscreenEnter::class, FullscreenEnterSerializer)
            contextual(PlayerEvent.FullscreenExit::class, FullscreenExitSerializer)
            contextual(PlayerEvent.Impression::class, ImpressionSerializer)
            contextual(PlayerEvent.LicenseValidated::class, LicenseValidatedSerializer)
            contextual(PlayerEvent.Metadata::class, MetadataEventSerializer)
            contextual(PlayerEvent.Muted::class, MutedSerializer)
            contextual(PlayerEvent.PictureInPictureAvailabilityChanged::class, PictureInPictureAvailabilityChangedSerializer)
            contextual(PlayerEvent.PictureInPictureEnter::class, PictureInPictureEnterSerializer)
            contextual(PlayerEvent.PictureInPictureExit::class, PictureInPictureExitSerializer)
            contextual(PlayerEvent.PlaybackFinished::class, PlaybackFinishedSerializer)
            contextual(PlayerEvent.Active::class, ActiveSerializer)
            contextual(PlayerEvent.Inactive::class, InactiveSerializer)
            contextual(PlayerEvent.SourceAdded::class, SourceAddedSerializer)
            contextual(PlayerEvent.SourceRemoved::class, SourceRemovedSerializer)
            contextual(PlayerEvent.Play::class, PlayEventSerializer)
            contextual(PlayerEvent.Playing::class, PlayingSerializer)
            contextual(PlayerEvent.Paused::class, PausedSerializer)
            contextual(PlayerEvent.PlaylistTransition::class, PlaylistTransitionSerializer)
            contextual(PlayerEvent.Ready::class, ReadySerializer)
            contextual(PlayerEvent.RenderFirstFrame::class, RenderFirstFrameSerializer)
            contextual(PlayerEvent.Seek::class, SeekSerializer)
            contextual(PlayerEvent.Seeked::class, SeekedSerializer)
            contextual(PlayerEvent.StallEnded::class, StallEndedEventSerializer)
            contextual(PlayerEvent.StallStarted::class, StallStartedSerializer)
            contextual(PlayerEvent.TimeChanged::class, TimeChangedSerializer)
            contextual(PlayerEvent.TimeShift::class, TimeShiftEventSerializer)
            contextual(PlayerEvent.TimeShifted::class, TimeShiftedEventSerializer)
            contextual(PlayerEvent.Unmuted::class, UnmutedEventSerializer)
            contextual(PlayerEvent.VideoPlaybackQualityChanged::class, VideoPlaybackQualityChangedSerializer)
            contextual(PlayerEvent.VideoSizeChanged::class, VideoSizeChangedSerializer)
            contextual(PlayerEvent.VrStereoChanged::class, VrStereoChangedSerializer)
            contextual(PlayerEvent.VrViewingDirectionChanged::class, VrViewingDirectionChangedSerializer)
            contextual(PlayerEvent.VrViewingDirectionChange::class, VrViewingDirectionChangeSerializer)
            contextual(PlayerEvent.ScalingModeChanged::class, ScalingModeChangedSerializer)
            // The same pattern for SourceEvent subclasses. These are registered polymorphically
            // further down under Event and SourceEvent, not under PlayerEvent.
            contextual(SourceEvent.AudioAdded::class, AudioAddedSerializer)
            contextual(SourceEvent.AudioTrackAdded::class, AudioTrackAddedSerializer)
            contextual(SourceEvent.AudioTrackChanged::class, AudioTrackChangedSerializer)
            contextual(SourceEvent.AudioChanged::class, AudioChangedSerializer)
            contextual(SourceEvent.AudioTracksChanged::class, AudioTracksChangedSerializer)
            contextual(SourceEvent.AudioDownloadQualityChanged::class, AudioDownloadQualityChangedSerializer)
            contextual(SourceEvent.AudioQualityChanged::class, AudioQualityChangedSerializer)
            contextual(SourceEvent.AudioQualityAdded::class, AudioQualityAddedSerializer)
            contextual(SourceEvent.AudioQualityRemoved::class, AudioQualityRemovedEventSerializer)
            contextual(SourceEvent.AudioQualitiesChanged::class, AudioQualitiesChangedSerializer)
            contextual(SourceEvent.AudioRemoved::class, AudioRemovedSerializer)
            contextual(SourceEvent.AudioTrackRemoved::class, AudioTrackRemovedSerializer)
            contextual(SourceEvent.DownloadFinished::class, DownloadFinishedSerializer)
            contextual(SourceEvent.DrmDataParsed::class, DrmDataParsedSerializer)
            contextual(SourceEvent.DurationChanged::class, DurationChangedSerializer)
            contextual(SourceEvent.Error::class, SourceErrorEventSerializer)
            contextual(SourceEvent.Warning::class, SourceWarningEventSerializer)
            contextual(SourceEvent.Load::class, SourceLoadEventSerializer)
            contextual(SourceEvent.Loaded::class, SourceLoadedSerializer)
            contextual(SourceEvent.Unloaded::class, UnloadedSerializer)
            contextual(SourceEvent.MetadataParsed::class, MetadataParsedSerializer)
            contextual(SourceEvent.SubtitleTrackAdded::class, SubtitleTrackAddedSerializer)
            contextual(SourceEvent.SubtitleAdded::class, SubtitleAddedSerializer)
            contextual(SourceEvent.SubtitleTrackChanged::class, SubtitleTrackChangedSerializer)
            contextual(SourceEvent.SubtitleChanged::class, SubtitleChangedSerializer)
            contextual(SourceEvent.SubtitleTrackRemoved::class, SubtitleTrackRemovedSerializer)
            contextual(SourceEvent.SubtitleRemoved::class, SubtitleRemovedSerializer)
            contextual(SourceEvent.SubtitleTracksChanged::class, SubtitleTracksChangedSerializer)
            contextual(SourceEvent.VideoDownloadQualityChanged::class, VideoDownloadQualityChangedSerializer)
            contextual(SourceEvent.VideoQualityChanged::class, VideoQualityChangedSerializer)
            contextual(SourceEvent.VideoQualityAdded::class, VideoQualityAddedSerializer)
            contextual(SourceEvent.VideoQualityRemoved::class, VideoQualityRemovedSerializer)
            contextual(SourceEvent.VideoQualitiesChanged::class, VideoQualitiesChangedSerializer)

            // The three event base types map to a PolymorphicSerializer, so a lookup for Event
            // picks the concrete serializer at runtime from the polymorphic entries below. For
            // example, encoding a PlayerEvent.Muted through the Event entry writes an object whose
            // "jvmType" key holds the serial name of MutedSerializer's descriptor, beside the
            // event's own fields. Decoding reads that key and throws a SerializationException if
            // no subclass with that serial name is registered under Event.
            contextual(Event::class, PolymorphicSerializer(Event::class))
            contextual(PlayerEvent::class, PolymorphicSerializer(PlayerEvent::class))
            contextual(SourceEvent::class, PolymorphicSerializer(SourceEvent::class))
            // From here on, the contextual entries cover value types other than events: sources,
            // tracks, qualities, configs, ad and metadata types, and the Android Uri and Bitmap
            // classes. Serializers that nest these types can resolve each of them by class from
            // this module.
            contextual(DefaultSource::class, DefaultSourceSerializer)
            contextual(SubtitleTrack::class, SubtitleTrackSerializer)
            contextual(MediaTrackRole::class, MediaTrackRoleSerializer)
            contextual(VideoQuality::class, VideoQualitySerializer)
            contextual(AudioTrack::class, AudioTrackSerializer)
            contextual(Thumbnail::class, ThumbnailSerializer)
            contextual(ViewingDirection::class, ViewingDirectionSerializer)
            // Player-level configuration and its nested configs are keyed one by one, so a
            // serializer for an outer config can find the serializer of each part through this
            // module.
            contextual(PlayerConfig::class, PlayerConfigSerializer)
            contextual(SourceConfig::class, SourceConfigSerializer)
            contextual(OfflineSourceConfig::class, OfflineSourceConfigSerializer)
            contextual(AudioQuality::class, AudioQualitySerializer)
            // Uri and Bitmap are Android framework classes that carry no kotlinx serializers of
            // their own, so a contextual entry is how this module reaches UriSerializer and
            // BitmapSerializer for them.
            contextual(Uri::class, UriSerializer)
            contextual(StyleConfig::class, StyleConfigSerializer)
            contextual(PlaybackConfig::class, PlaybackConfigSerializer)
            contextual(LicensingConfig::class, LicensingConfigSerializer)
            contextual(AdvertisingConfig::class, AdvertisingConfigSerializer)
            contextual(RemoteControlConfig::class, RemoteControlConfigSerializer)
            contextual(AdaptationConfig::class, AdaptationConfigSerializer)
            contextual(LiveConfig::class, LiveConfigSerializer)
            contextual(TweaksConfig::class, TweaksConfigSerializer)
            contextual(BufferConfig::class, BufferConfigSerializer)
            contextual(ThumbnailTrack::class, ThumbnailTrackSerializer)
            contextual(VrConfig::class, VrConfigSerializer)
            contextual(AdItem::class, AdItemSerializer)
            contextual(LowLatencyConfig::class, LowLatencyConfigSerializer)
            contextual(SynchronizationConfigEntry::class, SynchronizationConfigEntrySerializer)
            // The two DeviceDescription subclasses are keyed here by their own classes. They are
            // also registered polymorphically under DeviceDescription below, so they resolve
            // either directly or through the base type.
            contextual(DeviceDescription.ModelName::class, ModelNameSerializer)
            contextual(DeviceDescription.DeviceName::class, DeviceNameSerializer)
            contextual(BufferMediaTypeConfig::class, BufferMediaTypeConfigSerializer)
            contextual(VrViewingWindowConfig::class, VrViewingWindowConfigSerializer)
            contextual(AdSource::class, AdSourceSerializer)
            contextual(LowLatencySynchronizationConfig::class, LowLatencySynchronizationConfigSerializer)
            contextual(Bitmap::class, BitmapSerializer)
            contextual(SeekPosition::class, SeekPositionSerializer)
            // Ad breaks, ad configs and ads are keyed by their Default implementation classes.
            // These are the same classes that the Advertising section below registers as
            // polymorphic subclasses.
            contextual(DefaultAdBreak::class, DefaultAdBreakSerializer)
            contextual(DefaultImaAdBreak::class, DefaultImaAdBreakSerializer)
            contextual(AdTag::class, AdTagSerializer)
            contextual(DefaultAdConfig::class, DefaultAdConfigSerializer)
            // The key is the base class BaseAdBreakConfig, while the serializer is
            // DefaultImaAdBreakConfigSerializer. Any contextual lookup for BaseAdBreakConfig
            // therefore gets that serializer.
            contextual(BaseAdBreakConfig::class, DefaultImaAdBreakConfigSerializer)
            contextual(DefaultImaAdData::class, DefaultImaAdDataSerializer)
            contextual(DefaultLinearAd::class, DefaultLinearAdSerializer)
            contextual(DefaultOverlayAd::class, DefaultOverlayAdSerializer)
            contextual(AdSystem::class, AdSystemSerializer)
            contextual(Advertiser::class, AdvertiserSerializer)
            contextual(AdvertisingConfig::class, AdvertisingConfigSerializer)
            contextual(Creative::class, CreativeSerializer)
            contextual(UniversalAdId::class, UniversalAdIdSerializer)
            contextual(AdSurvey::class, AdSurveySerializer)
            contextual(AnalyticsLicenseData::class, AnalyticsLicenseDataSerializer)
            contextual(DrmData::class, DrmDataSerializer)
            // ID3 frames and other metadata entry types are keyed one by one here.
            // TextInformationFrame and UrlLinkFrame have no contextual entry; they are reached
            // only through the polymorphic registrations under Metadata.Entry and Id3Frame below.
            contextual(ApicFrame::class, ApicFrameSerializer)
            contextual(BinaryFrame::class, BinaryFrameSerializer)
            contextual(ChapterFrame::class, ChapterFrameSerializer)
            contextual(ChapterTocFrame::class, ChapterTocFrameSerializer)
            contextual(CommentFrame::class, CommentFrameSerializer)
            contextual(DateRangeMetadata::class, DateRangeMetadataSerializer)
            contextual(EventMessage::class, EventMessageSerializer)
            contextual(GeobFrame::class, GeobFrameSerializer)
            contextual(PrivFrame::class, PrivFrameSerializer)
            contextual(ScteMessage::class, ScteMessageSerializer)
            contextual(Metadata::class, MetadataSerializer)
            // Order among contextual entries does not matter, since each is a map entry keyed by
            // class. Keying the same class again with a different serializer makes the module
            // builder throw, while repeating an identical pairing is accepted.
            contextual(CastPayload::class, CastPayloadSerializer)

            // Metadata
            polymorphic(Metadata.Entry::class) {
                // These three non-ID3 entry types are registered only under Metadata.Entry. A
                // value declared as Id3Frame can therefore never decode to one of them.
                subclass(DateRangeMetadata::class, DateRangeMetadataSerializer)
                subclass(EventMessage::class, EventMessageSerializer)
                subclass(ScteMessage::class, ScteMessageSerializer)
            }
            // Each ID3 frame type is registered under both Metadata.Entry and Id3Frame. A value
            // declared as either base encodes with the "jvmType" discriminator and decodes back to
            // the frame class. Dropping one base from a call breaks encoding and decoding through
            // that base only.
            registerPolymorphic(this, ApicFrame::class, ApicFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            registerPolymorphic(this, BinaryFrame::class, BinaryFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            registerPolymorphic(this, ChapterFrame::class, ChapterFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            registerPolymorphic(this, ChapterTocFrame::class, ChapterTocFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            registerPolymorphic(this, CommentFrame::class, CommentFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            registerPolymorphic(this, GeobFrame::class, GeobFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            registerPolymorphic(this, PrivFrame::class, PrivFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            registerPolymorphic(this, TextInformationFrame::class, TextInformationFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            registerPolymorphic(this, UrlLinkFrame::class, UrlLinkFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            // DeviceDescription
            polymorphic(DeviceDescription::class) {
                // Lets a value declared as DeviceDescription round-trip as either ModelName or
                // DeviceName, chosen by the discriminator.
                subclass(DeviceDescription.ModelName::class, ModelNameSerializer)
                subclass(DeviceDescription.DeviceName::class, DeviceNameSerializer)
            }
            // Advertising
            registerPolymorphic(this, DefaultOverlayAd::class, DefaultOverlayAdSerializer, Ad::class, OverlayAd::class)
            // Linear and overlay ads are registered under Ad and under their specific interface. A
            // value declared as Ad can hold either kind and decodes to DefaultLinearAd or
            // DefaultOverlayAd according to "jvmType".
            registerPolymorphic(this, DefaultLinearAd::class, DefaultLinearAdSerializer, Ad::class, LinearAd::class)
            // DefaultAdBreak is registered only under AdBreak. Under that base it sits beside
            // DefaultImaAdBreak, and the discriminator chooses between them when decoding.
            registerPolymorphic(this, DefaultAdBreak::class, DefaultAdBreakSerializer, AdBreak::class)
            // DefaultImaAdBreak is registered under eight base types, from AdConfig to
            // BaseAdBreakConfig. Whichever of these a property or list is declared with, a
            // discriminator naming its serializer decodes to DefaultImaAdBreak.
            registerPolymorphic(
                this, DefaultImaAdBreak::class, DefaultImaAdBreakSerializer, AdConfig::class, AdBreak::class,
                AdTagConfig::class, AdBreakConfig::class, ImaAdTagConfig::class,
                ImaAdBreakConfig::class, ImaAdBreak::class, BaseAdBreakConfig::class
            )
            // Under AdConfig, DefaultAdConfig, DefaultImaAdBreak and BaseAdBreakConfig all coexist
            // and are told apart by their serializers' serial names. If two different subclasses
            // under one base share a serial name, the module builder throws.
            registerPolymorphic(this, DefaultAdConfig::class, DefaultAdConfigSerializer, AdConfig::class)
            // BaseAdBreakConfig is registered, with DefaultImaAdBreakConfigSerializer, as a
            // subclass of bases that include BaseAdBreakConfig itself. Polymorphic lookup matches
            // the exact runtime class, so this covers values whose class is exactly
            // BaseAdBreakConfig. A further subclass of it needs its own registration.
            registerPolymorphic(
                this, BaseAdBreakConfig::class, DefaultImaAdBreakConfigSerializer, AdConfig::class,
                AdTagConfig::class, AdBreakConfig::class, ImaAdTagConfig::class,
                ImaAdBreakConfig::class, BaseAdBreakConfig::class
            )
            // DefaultImaAdData is the only class registered under AdData and under VastAdData.
            // Values declared as either type round-trip only when their runtime class is
            // DefaultImaAdData. Encoding another implementation through these bases throws a
            // SerializationException.
            polymorphic(AdData::class) {
                subclass(DefaultImaAdData::class, DefaultImaAdDataSerializer)
            }
            // Each polymorphic block binds exactly one base class, so covering a second base takes
            // its own block with the same subclass and serializer.
            polymorphic(VastAdData::class) {
                subclass(DefaultImaAdData::class, DefaultImaAdDataSerializer)
            }
            // Source
            registerPolymorphic(this, DefaultSource::class, DefaultSourceSerializer, InternalSource::class, Source::class)
            // SourceConfig
            polymorphic(SourceConfig::class) {
                // DefaultSource is registered just above under InternalSource and Source.
                // OfflineSourceConfig is the subclass registered here for SourceConfig. The
                // contextual SourceConfig entry above handles values looked up by the SourceConfig
                // class itself.
                subclass(OfflineSourceConfig::class, OfflineSourceConfigSerializer)
            }
            // Quality
            polymorphic(Quality::class) {
                // Audio and video qualities share the Quality base. A value declared as Quality
                // carries "jvmType" naming its serializer and decodes back to AudioQuality or
                // VideoQuality.
                subclass(AudioQuality::class, AudioQualitySerializer)
                subclass(VideoQuality::class, VideoQualitySerializer)
            }
            // DeviceDescription
            polymorphic(DeviceDescription::class) {
                subclass(DeviceDescription.ModelName::class, ModelNameSerializer)
                subclass(DeviceDescription.DeviceName::class, DeviceNameSerializer)
            }
            // Events
            registerPolymorphic(this, PlayerEvent.AdBreakStarted::class, AdBreakStartedSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.AdBreakFinished::class, AdBreakFinishedSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.AdError::class, AdErrorSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.AdStarted::class, AdStartedSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.AdClicked::class, AdClickedSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.AdFinished::class, AdFinishedSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.AdLinearityChanged::class, AdLinearityChangedSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.AdManifestLoad::class, AdManifestLoadSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.AdManifestLoaded::class, AdManifestLoadedSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.AdQuartile::class, AdQuartileSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.AdScheduled::class, AdScheduledSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.AdSkipped::class, AdSkippedSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.AudioPlaybackQualityChanged::class, AudioPlaybackQualityChangedSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.CastAvailable::class, CastAvailableSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.CastPaused::class, CastPausedSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.CastPlaybackFinished::class, CastPlaybackFinishedSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.CastPlaying::class, CastPlayingSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.CastStarted::class, CastStartedSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.CastStart::class, CastStartSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.CastStopped::class, CastStoppedSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.CastTimeUpdated::class, CastTimeUpdatedSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.CastWaitingForDevice::class, CastWaitingForDeviceSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.CueEnter::class, CueEnterSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.CueExit::class, CueExitSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.Destroy::class, DestroyEventSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.DroppedVideoFrames::class, DroppedVideoFramesSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.DvrWindowExceeded::class, DvrWindowExceededSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.Error::class, PlayerErrorEventSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.Warning::class, PlayerWarningEventSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.FullscreenEnabled::class, FullscreenEnabledSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.FullscreenDisabled::class, FullscreenDisabledSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.FullscreenEnter::class, FullscreenEnterSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.FullscreenExit::class, FullscreenExitSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.Impression::class, ImpressionSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.LicenseValidated::class, LicenseValidatedSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.Metadata::class, MetadataEventSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.Muted::class, MutedSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.PictureInPictureAvailabilityChanged::class, PictureInPictureAvailabilityChangedSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.PictureInPictureEnter::class, PictureInPictureEnterSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.PictureInPictureExit::class, PictureInPictureExitSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.PlaybackFinished::class, PlaybackFinishedSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.Active::class, ActiveSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.Inactive::class, InactiveSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.SourceAdded::class, SourceAddedSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.SourceRemoved::class, SourceRemovedSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.Play::class, PlayEventSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.Playing::class, PlayingSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.Paused::class, PausedSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.PlaylistTransition::class, PlaylistTransitionSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.Ready::class, ReadySerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.RenderFirstFrame::class, RenderFirstFrameSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.Seek::class, SeekSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.Seeked::class, SeekedSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.StallEnded::class, StallEndedEventSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.StallStarted::class, StallStartedSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.TimeChanged::class, TimeChangedSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.TimeShift::class, TimeShiftEventSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.TimeShifted::class, TimeShiftedEventSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.Unmuted::class, UnmutedEventSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.VideoPlaybackQualityChanged::class, VideoPlaybackQualityChangedSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.VideoSizeChanged::class, VideoSizeChangedSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.VrStereoChanged::class, VrStereoChangedSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.VrViewingDirectionChanged::class, VrViewingDirectionChangedSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.VrViewingDirectionChange::class, VrViewingDirectionChangeSerializer, Event::class, PlayerEvent::class)
            registerPolymorphic(this, PlayerEvent.ScalingModeChanged::class, ScalingModeChangedSerializer, Event::class, PlayerEvent::class)
            // SourceEvent subclasses go under Event and SourceEvent only. The
            // PolymorphicSerializer for PlayerEvent rejects them, while the ones for Event and
            // SourceEvent accept them.
            registerPolymorphic(this, SourceEvent.AudioAdded::class, AudioAddedSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.AudioTrackAdded::class, AudioTrackAddedSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.AudioTrackChanged::class, AudioTrackChangedSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.AudioChanged::class, AudioChangedSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.AudioTracksChanged::class, AudioTracksChangedSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.AudioDownloadQualityChanged::class, AudioDownloadQualityChangedSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.AudioQualityChanged::class, AudioQualityChangedSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.AudioQualityAdded::class, AudioQualityAddedSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.AudioQualityRemoved::class, AudioQualityRemovedEventSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.AudioQualitiesChanged::class, AudioQualitiesChangedSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.AudioRemoved::class, AudioRemovedSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.AudioTrackRemoved::class, AudioTrackRemovedSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.DownloadFinished::class, DownloadFinishedSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.DrmDataParsed::class, DrmDataParsedSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.DurationChanged::class, DurationChangedSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.Error::class, SourceErrorEventSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.Warning::class, SourceWarningEventSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.Load::class, SourceLoadEventSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.Loaded::class, SourceLoadedSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.Unloaded::class, UnloadedSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.MetadataParsed::class, MetadataParsedSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.SubtitleTrackAdded::class, SubtitleTrackAddedSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.SubtitleAdded::class, SubtitleAddedSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.SubtitleTrackChanged::class, SubtitleTrackChangedSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.SubtitleChanged::class, SubtitleChangedSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.SubtitleTrackRemoved::class, SubtitleTrackRemovedSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.SubtitleRemoved::class, SubtitleRemovedSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.SubtitleTracksChanged::class, SubtitleTracksChangedSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.VideoDownloadQualityChanged::class, VideoDownloadQualityChangedSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.VideoQualityChanged::class, VideoQualityChangedSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.VideoQualityAdded::class, VideoQualityAddedSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.VideoQualityRemoved::class, VideoQualityRemovedSerializer, Event::class, SourceEvent::class)
            registerPolymorphic(this, SourceEvent.VideoQualitiesChanged::class, VideoQualitiesChangedSerializer, Event::class, SourceEvent::class)
        }
        // JSON keys that match no property are skipped while decoding instead of raising an error,
        // so payloads carrying extra fields still decode.
        ignoreUnknownKeys = true
        // Polymorphic values write and read their type under "jvmType" instead of the library's
        // default key. JSON written with another discriminator key does not decode polymorphically
        // here. A serialized class with its own property named "jvmType" conflicts with the
        // discriminator, and the library rejects it when serializing.
        classDiscriminator = "jvmType"
        // Properties are written even when they equal their declared defaults, so the output lists
        // every field. A reader with different defaults still sees the actual values.
        encodeDefaults = true
    }
}

/**
 * Private Json for offline content, also built once on first read. It registers OfflineContent and
 * source-config-related serializers but none of the event classes, so events cannot be handled
 * through this instance.
 */
private val offlineContentJson: Json by lazy {
    Json {
        serializersModule = SerializersModule {
            contextual(OfflineContent::class, OfflineContentSerializer)
            contextual(SourceConfig::class, SourceConfigSerializer)
            contextual(OfflineSourceConfig::class, OfflineSourceConfigSerializer)
            contextual(ThumbnailTrack::class, ThumbnailTrackSerializer)
            contextual(VrConfig::class, VrConfigSerializer)
            contextual(VrViewingWindowConfig::class, VrViewingWindowConfigSerializer)
            // As in the event module, OfflineSourceConfig is the registered SourceConfig subclass.
            // A value declared as SourceConfig that holds an offline config keeps its concrete
            // type through a round trip.
            polymorphic(SourceConfig::class) {
                subclass(OfflineSourceConfig::class, OfflineSourceConfigSerializer)
            }
        }
        // These flags match the event module's, so JSON from any of these instances uses the same
        // discriminator key, default handling and tolerance of unknown keys.
        ignoreUnknownKeys = true
        classDiscriminator = "jvmType"
        encodeDefaults = true
    }
}

/**
 * Private Json for source configs. Its module matches the offline one, except that OfflineContent
 * is left out and SubtitleTrack is added.
 */
private val sourceConfigJson: Json by lazy {
    Json {
        serializersModule = SerializersModule {
            contextual(SourceConfig::class, SourceConfigSerializer)
            contextual(OfflineSourceConfig::class, OfflineSourceConfigSerializer)
            contextual(ThumbnailTrack::class, ThumbnailTrackSerializer)
            contextual(VrConfig::class, VrConfigSerializer)
            contextual(VrViewingWindowConfig::class, VrViewingWindowConfigSerializer)
            // Of the two config-oriented instances, only this one can resolve SubtitleTrack by
            // class.
            contextual(SubtitleTrack::class, SubtitleTrackSerializer)
            polymorphic(SourceConfig::class) {
                subclass(OfflineSourceConfig::class, OfflineSourceConfigSerializer)
            }
        }
        ignoreUnknownKeys = true
        classDiscriminator = "jvmType"
        encodeDefaults = true
    }
}

/**
 * The smallest instance has one contextual entry and no polymorphic ones. It handles only values
 * whose serializers it can reach by class, namely CafSourceOptions.
 */
private val cafJson: Json by lazy {
    Json {
        serializersModule = SerializersModule {
            contextual(CafSourceOptions::class, CafSourceOptionsSerializer)
        }
        ignoreUnknownKeys = true
        classDiscriminator = "jvmType"
        encodeDefaults = true
    }
}

/**
 * Public read-only accessor for the lazy cafJson. Every read returns the same instance, and the
 * first read builds it. The lazy delegate stays private behind the getter.
 */
val cafJsonModule: Json
    get() = cafJson

/**
 * Exposes the lazy sourceConfigJson the same way: the first read builds it, and later reads return
 * that instance.
 */
val sourceConfigJsonModule: Json
    get() = sourceConfigJson

/**
 * Exposes the lazy offlineContentJson the same way, built on first read and then shared.
 */
val offlineContentJsonModule: Json
    get() = offlineContentJson

/**
 * Registers [subtype] with [serializer] as a polymorphic subclass of each of [baseClasses].
 */
fun <T : Any> registerPolymorphic(
    builder: SerializersModuleBuilder,
    subtype: KClass<T>,
    serializer: KSerializer<T>,
    vararg baseClasses: KClass<*>
) = addPolymorphicSubtypes(builder, subtype, serializer, *baseClasses)

/**
 * Does the work for registerPolymorphic: for each base class in order, it opens a separate
 * polymorphic block and adds subtype with serializer. The base is cast to KClass<Any> because
 * subclass requires the subtype to extend the block's base, which cannot be checked for a
 * KClass<*>. With Any as the base any T fits, so nothing at compile time checks that subtype
 * really extends each base. Passing no base classes registers nothing.
 */
private fun <T : Any> addPolymorphicSubtypes(
    builder: SerializersModuleBuilder,
    subtype: KClass<T>,
    serializer: KSerializer<T>,
    vararg baseClasses: KClass<*>
) {
    // For example, registerPolymorphic(this, PlayerEvent.Muted::class, MutedSerializer,
    // Event::class, PlayerEvent::class) runs two iterations, adding Muted under Event and then
    // under PlayerEvent. Blocks opened repeatedly for one base add to that base's registry instead
    // of replacing it.
    baseClasses.forEach { baseClass ->
        @Suppress("UNCHECKED_CAST")
        builder.polymorphic(baseClass as KClass<Any>) {
            // If this base already holds a different serializer for the same subtype, or another
            // subtype with the same serial name, the builder throws while the module is being
            // built. Such a conflict surfaces when the owning lazy Json is first accessed.
            subclass(subtype, serializer)
        }
    }
}
