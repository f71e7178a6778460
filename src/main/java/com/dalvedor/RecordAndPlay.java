/*
 * Captures microphone audio on a worker thread and detects speech by a peak-amplitude threshold.
 * It keeps the buffers while speech lasts, plus up to half a second of following quiet, then plays
 * them back through SoundTouch at a changed rate and pitch before capture resumes. The constructor
 * builds the recorder, and the player and SoundTouch only if the recorder initialized, then primes
 * SoundTouch on a separate thread. ReadyRecordAndPlay starts the loop, StopRecordOrPlay clears the
 * volatile flags it polls, and ReleaseRecordAndPlay waits for it before freeing resources.
 * Listener callbacks run on the worker thread.
 */
package com.dalvedor;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

public class RecordAndPlay {
	private static final int[] SAMPLE_RATES = { 44100, 22050, 11025, 8000 };
	static final int frequency = 44100;
	static final int channelConfiguration_Record = AudioFormat.CHANNEL_IN_MONO;
	static final int channelConfiguration_Track = AudioFormat.CHANNEL_OUT_MONO;
	static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	short[] bufferRead;//声明一个数组，用来存储读取的数据。十分关键
	RPState curState;

	public interface RPListener {
		void RP_OnStartRecord();
		void RP_OnStartPlay();
		void RP_OnStopRecord();
		void RP_OnStopPlay();
		void RP_OnError();
	}
	RPListener mListener = null;

	public STInterface soundtouch;
	/**
	 * A buffer counts as speech when its peak sample exceeds this; 16-bit samples reach at most
	 * 32767, so 4000 is about an eighth of full scale.
	 */
	int SpeakTag = 4000;
	/**
	 * Platform minimum sizes for 44100 Hz mono 16-bit; recBufSize is also used as the number of
	 * samples per read and per SoundTouch call.
	 */
	int recBufSize,playBufSize;
	AudioRecord audioRecord; //将audioRecord 定义在外面，使程序中其他地方都可以操作 audioRecord
	AudioTrack audioTrack;
	//记录录音和播放的状态
	volatile boolean isReadyRecord = false;
	volatile boolean isCanRecord = true;
	volatile boolean isCanPlay = true;
	int maxSampleValue = 0;
	/**
	 * Buffers of the current utterance, filled, played and cleared by the worker thread.
	 */
	ArrayList<short[]> mReadData = new ArrayList<short[]>();
	private final Object obj = new Object();
	Thread recordThread;

	public RecordAndPlay(RPListener _Listener) {
		super();

		mListener = _Listener;

		// 获得缓冲区字节大小

		recBufSize = AudioRecord.getMinBufferSize(frequency,

				channelConfiguration_Record, audioEncoding);
		playBufSize = AudioTrack.getMinBufferSize(frequency,

				channelConfiguration_Track, audioEncoding);

		// 实例化AudioRecord

		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency,

				channelConfiguration_Record, audioEncoding, recBufSize);
		// On failure audioTrack and soundtouch stay null, which ReleaseRecordAndPlay checks before
		// freeing them.
		if(AudioRecord.STATE_INITIALIZED != audioRecord.getState()){
			Log.d("Error", "new AudioRecod");
		}
		else {
			//实例化AudioTrack
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, frequency,
					channelConfiguration_Track, audioEncoding, playBufSize,
					AudioTrack.MODE_STREAM);

			soundtouch = new STInterface();
			soundtouch.createSoundTouch();
			soundtouch.getVersion();
			soundtouch.setChannels(1);
			soundtouch.setSampleRate(frequency);
			// A rate of 1.35 shortens playback, so one second of speech plays in about 0.74 s.
			soundtouch.setRateChange(1.35f);//尝试设置播放时的变速比（从播放速度上改变了时长）
			soundtouch.setTempoChange(0);
			soundtouch.setPitchSemiTones(9.37f);
			soundtouch.setSettingAAFILTER(0);
			soundtouch.setSettingQUICKSEEK(0);
			soundtouch.setSettingSpeech(1);

			(new initPlayThread()).start();
		}
	}

	public void ReadyRecordAndPlay() {
		isReadyRecord = true;
		isCanRecord = true;
		isCanPlay = true;
		recordThread = new RecordAndPlayThread();
		recordThread.start();
	}

	/**
	 * Only clears flags: the worker sees them at its next loop check, and playback checks
	 * isCanPlay before each buffer, so a read already under way still completes.
	 */
	public void StopRecordOrPlay() {
		isReadyRecord = false;
		isCanRecord = false;
		isCanPlay = false;
	}

	/**
	 * Stops, waits for the recording thread to end, then frees the microphone, the speaker and
	 * SoundTouch; the object is not used again.
	 */
	public void ReleaseRecordAndPlay() {
		StopRecordOrPlay();
		try {
			if (recordThread != null) {
				// Joining first keeps the worker from touching the recorder or player after they
				// are released below.
				recordThread.join();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		audioRecord.release();
		if (audioTrack != null) {
			audioTrack.release();
			soundtouch.destroySoundTouch();
		}
	}

	private void reportError() {
		StopRecordOrPlay();
		if(mListener != null) {
			mListener.RP_OnError();
		}
	}

	public RPState getCurState() {
		return curState;
	}

	public enum RPState
	{
		R_INITIALIZING,
		R_READY,
		R_RECORDING,
		R_ERROR,
		R_STOPPED,
		P_INITIALIZING,
		P_READY,
		P_RECORDING,
		P_ERROR,
		P_STOPPED,
	}

	public boolean isRunning()
	{
		return isReadyRecord;
	}


	/**
	 * Pushes ten zero-filled buffers of recBufSize samples through SoundTouch before any
	 * recording, discarding whatever it writes back.
	 */
	class initPlayThread extends Thread {
		@Override

		public void run() {
			for(int i=0;i<10;i++){
				bufferRead = new short[recBufSize];
				soundtouch.process(bufferRead,recBufSize);
			}
		}
	}


	class RecordAndPlayThread extends Thread {
		@Override

		public void run() {
			Log.i("LW", "you have get into a new thread ");
			try
			{
				int bufferReadResult  = 0;
				mReadData.clear();

				long dtStopSpeek = -1;
				audioRecord.startRecording();
				while(isReadyRecord ) {
					if(!isCanRecord){
						break;
					}
					// A fresh array each pass matters because mReadData keeps references; reusing
					// one array would overwrite every stored buffer.
					bufferRead = new short[recBufSize];
					bufferReadResult = 0;
					try {
						bufferReadResult = audioRecord.read(bufferRead, 0, recBufSize);
						// Zero or a negative error code ends the loop and notifies the listener.
						if(bufferReadResult <= 0) {
							reportError();
							break;
						}
					}catch( Exception e ) {
						Log.e("RecordAndPlay","Exception");
					}




					maxSampleValue = 0;
					// Looks only at even indices and only positive values, so a buffer whose
					// loudness is all negative-going is not counted as speech.
					for (int i = 0; i < bufferRead.length/2; i++) {
						short curSample = bufferRead[i*2];
						if(curSample > maxSampleValue){
							maxSampleValue = curSample;
						}
					}

					if (maxSampleValue > SpeakTag) {
						Log.d("LW", "maxSampleValu"
								+ String.format("sound:audioRecord.maxSampleValu:%d",maxSampleValue));
						// The first loud buffer of an utterance fires RP_OnStartRecord.
						if(mReadData.size() == 0){
							if(mListener != null) {
								mListener.RP_OnStartRecord();
							}
							mReadData.add(bufferRead);
						}else{
							mReadData.add(bufferRead);
						}
						// Time of the last loud buffer; -1 means no speech is pending.
						dtStopSpeek = System.currentTimeMillis();
					} else {
						if(mReadData.size() > 0){
						}
						if(dtStopSpeek != -1){//当前没有讲话,但刚才有讲话
							long curTime = System.currentTimeMillis();
							// Short pauses are kept: loud at t, quiet at t+300 ms is stored, quiet
							// at t+600 ms starts playback.
							if(curTime - dtStopSpeek < 500) {//讲话停止未超过0.5秒，则继续采样
								mReadData.add(bufferRead);
								continue;
							}

							if(mListener != null) {
								mListener.RP_OnStopRecord();
							}
							// Capture stays off until playback ends and is restarted afterward, so
							// the played sound is not read back as new speech.
							audioRecord.stop();
							if(mListener != null) {
								mListener.RP_OnStartPlay();
							}
							audioTrack.play();
							Log.d(String.format(Locale.getDefault(),"mReadData size:%d",mReadData.size()),"sound:audioRecord.stop");
						}else{
							continue;
						}

						for (int nIndex = 0; nIndex < mReadData.size() && isCanPlay; nIndex++) {
							short[] data = mReadData.get(nIndex);
							// Every stored buffer is processed whole; only what SoundTouch gives back
							// is played.
							int received = soundtouch.process(data,data.length);
							try {
								audioTrack.write(data,0,received);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Clearing mReadData and resetting dtStopSpeek afterward makes the next
						// utterance start empty.
						audioTrack.flush();
						audioTrack.stop();
						mReadData.clear();
						Log.d("audioTrack.stop()","QZG");
						if(mListener != null) {
							mListener.RP_OnStopPlay();
						}
						audioRecord.startRecording();
						dtStopSpeek = -1;
					}
				}
				// Reached when the flags end the loop normally.
				try {
					audioTrack.stop();
					audioRecord.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}catch(Throwable t)
			{
				// Any unexpected throwable stops both devices, then stops the loop state and
				// notifies the listener through reportError.
				try {
					audioTrack.stop();
					audioRecord.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.d(t.getMessage(), "W\ufffd\ufffdThrowable");
				Log.i("LW", "Throw a new error" + t.getMessage());
				reportError();
			}
		}
	}


}
