package com.torvevo.hainan.handler;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * MediaPlayer播放器操作类
 *
 */
public class MediaPlayerHandler {
    /**
     * Set once the player has prepared: by setPrepared from the prepared listener, or after a
     * synchronous prepare. reset clears it. Until then getDuration and getCurrentPosition return 0.
     */
    private volatile boolean prepared = false;
    private MediaPlayer mediaPlayer = null;
    private static final ExecutorService PLAY_URL_THREAD = Executors.newSingleThreadExecutor();
    
    private boolean isAutoPlay = false;

    /**
     * 获取播放器，未创建时先创建
     */
    public MediaPlayer getMediaPlayer(){
    	// Only this method creates a player. The other wrappers check the field first, so they
    	// never create one.
    	if(mediaPlayer==null)
    		createMediaPlayer();
    	return mediaPlayer;
    }
    

    /**
     * 创建播放器
     */
    public void createMediaPlayer(){
    	mediaPlayer = new MediaPlayer();
        // The stream type is set while the player is new and idle, before any data source.
        getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * 设置播放链接
     * @param url
     * @throws IllegalArgumentException
     * @throws SecurityException
     * @throws IllegalStateException
     * @throws IOException
     */
    public void setPlayURL(Context context, final String url, final boolean isAutoPlay) throws IllegalArgumentException, SecurityException,
            IllegalStateException, IOException {
    	// The source is set and prepared on one shared thread so the caller returns at once; calls
    	// run there one after another, in order, and exclude reset and release. Exceptions there
    	// are only printed, despite the declared throws.
    	PLAY_URL_THREAD.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (MediaPlayerHandler.this) {
				try {
					MediaPlayerHandler.this.isAutoPlay = isAutoPlay;
					// A null or blank URL leaves the current player and source unchanged;
					// isAutoPlay is still recorded.
					if (url == null || "".equals(url.trim()))
					    return;
					// Returns an existing player to the idle state, which setDataSource requires.
					reset();
					getMediaPlayer().setDataSource(url);
					// prepared stays false until the prepared listener calls setPrepared.
					prepareAsync();
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			}
		});
    }

    /**
     * Local variant: prepares synchronously on the caller's thread, so it blocks until ready.
     * Exceptions are only printed.
     */
    public void setPlayLocalURL(Context context, String url, boolean isAutoPlay) throws IllegalArgumentException, SecurityException,
            IllegalStateException, IOException {
    	try {
    		this.isAutoPlay = isAutoPlay;
    		if(url==null||"".equals(url.trim()))
    			return;
    		reset();
    		getMediaPlayer().setDataSource(context,Uri.parse(url));
    		prepare();
    		prepared = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * 设置surfaceHolder属性
     * @param surfaceHolder
     */
    public void setHolder(SurfaceHolder surfaceHolder) {
        if (mediaPlayer != null) {
            // Only acts on an existing player, so call it after a play URL has been set.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            getMediaPlayer().setDisplay(surfaceHolder);
            getMediaPlayer().setScreenOnWhilePlaying(true);
        }
    }

    /**
     * 重置播放器
     */
    public synchronized void reset() {
        prepared = false;
        if (mediaPlayer != null) {
            getMediaPlayer().reset();
        }
    }

    /**
     * 开始播放
     */
    public void start() {
        if (mediaPlayer != null) {
            getMediaPlayer().start();
        }
    }
    
    
    /**
     * 跳转时间播放
     */
    public void seekTo(int ms) {
    	if (mediaPlayer != null) {
    		getMediaPlayer().seekTo(ms);
    	}
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (mediaPlayer != null) {
            getMediaPlayer().pause();
        }
    }

    /**
     * 同步缓冲数据
     *
     * @throws IllegalStateException
     * @throws IOException
     */
    public void prepare() throws IllegalStateException, IOException {
        if (mediaPlayer != null) {
            getMediaPlayer().prepare();
        }
    }

    /**
     * 异步缓冲数据
     */
    public void prepareAsync() {
        if (mediaPlayer != null) {
            getMediaPlayer().prepareAsync();
        }
    }

    /**
     * 获取当前播放进度
     *
     * @return
     */
    public int getCurrentPosition() {
        // Returns 0 before prepare, and also when the reported position is beyond the duration.
        return mediaPlayer != null
                && prepared
                && getDuration() >= getMediaPlayer().getCurrentPosition() ? getMediaPlayer()
                .getCurrentPosition()
                : 0;
    }

    /**
     * 获取视频长度
     *
     * @return
     */
    public int getDuration() {
        return mediaPlayer != null && prepared ? getMediaPlayer()
                .getDuration() : 0;
    }

    /**
     * 获取音视频流信息
     *
     * @return
     */
    public MediaPlayer.TrackInfo[] getTrackInfo() {
        return mediaPlayer == null ? null : getMediaPlayer().getTrackInfo();
    }

    /**
     * 获取视频宽
     *
     * @return
     */
    public int getVideoWidth() {
        return mediaPlayer == null ? 0 : getMediaPlayer().getVideoWidth();
    }

    /**
     * 获取视频高
     *
     * @return
     */
    public int getVideoHeight() {
        return mediaPlayer == null ? 0 : getMediaPlayer().getVideoHeight();
    }

    /**
     * 判断是否正在播放
     *
     * @return
     */
    public boolean isPlaying() {
        return mediaPlayer == null ? false : getMediaPlayer().isPlaying();
    }
    /**
     * 设置音量
     * @param vol
     */
    public void setVolume(float vol){
    	if (mediaPlayer != null) {
    		getMediaPlayer().setVolume(vol, vol);
    	}
    }

    /**
     * 释放播放器
     */
    public synchronized void release() {
        if (mediaPlayer != null) {
        	// After release the field is cleared, so the next getMediaPlayer builds a new player.
        	mediaPlayer.release();
        	destroy();
        }
    }
    
    /**
     * 修改状态：prepared状态，由OnPreparedListener调用
     */
    public void setPrepared(){
    	prepared = true;
    }

    /**
     * 修改状态：未prepared状态
     */
    public void destroy(){
    	mediaPlayer = null;
    	prepared = false;
    }
    
    /**
     * 判断当前播放器播放地址是否自动播放
     * @return
     */
    public boolean getIsAutoPlay(){
    	return isAutoPlay;
    }
    
    /**
     * 停止播放器正在播放的内容
     */
    public void stop() {
    	if(mediaPlayer!=null)
    		mediaPlayer.stop();
	}
}
