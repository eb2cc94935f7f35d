/*
 * STAND-IN for the phone's speaker. Not part of the MIDlet: it sits on the emulator's classpath
 * only. MicroEmulator plays WAV through a javax.sound Clip and MIDI through a synthesizer that
 * writes to a SourceDataLine; on a machine with no sound card there is no such line and the
 * MIDlet cannot start. This provider's one mixer hands out lines that take audio and drop it.
 */
package speaker;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

public class SilentMixerProvider extends MixerProvider {
	private static final Mixer.Info INFO = new Mixer.Info("Silent speaker", "stubs", "Drops all audio", "1") {
	};
	private static final Line.Info[] SOURCES = { new Line.Info(Clip.class), new Line.Info(SourceDataLine.class) };

	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { INFO };
	}

	public Mixer getMixer(Mixer.Info info) {
		if (info != INFO) {
			throw new IllegalArgumentException(String.valueOf(info));
		}
		return (Mixer) proxy(Mixer.class, new Object() {
			public Mixer.Info getMixerInfo() {
				return INFO;
			}

			public Line.Info[] getSourceLineInfo() {
				return SOURCES;
			}

			public Line.Info[] getSourceLineInfo(Line.Info info) {
				return isLineSupported(info) ? new Line.Info[] { info } : new Line.Info[0];
			}

			public boolean isLineSupported(Line.Info info) {
				return SOURCES[0].matches(info) || SOURCES[1].matches(info);
			}

			public int getMaxLines(Line.Info info) {
				return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
			}

			public Line getLine(Line.Info info) {
				return (Line) proxy(info.getLineClass(), new SilentLine(info));
			}
		});
	}

	/** A line that is opened, started and stopped, and drops what it is given. */
	public static class SilentLine {
		private final Line.Info info;
		private AudioFormat format;
		private boolean open, running;

		SilentLine(Line.Info info) {
			this.info = info;
			if (info instanceof DataLine.Info && ((DataLine.Info) info).getFormats().length > 0) {
				format = ((DataLine.Info) info).getFormats()[0];
			}
		}

		public Line.Info getLineInfo() {
			return info;
		}

		public void open() {
			open = true;
		}

		public void open(AudioFormat format) {
			this.format = format;
			open = true;
		}

		public void open(AudioFormat format, int bufferSize) {
			open(format);
		}

		public void open(AudioInputStream stream) {
			open(stream.getFormat());
		}

		public void open(AudioFormat format, byte[] data, int offset, int length) {
			open(format);
		}

		public boolean isOpen() {
			return open;
		}

		public void close() {
			open = running = false;
		}

		public void start() {
			running = true;
		}

		public void stop() {
			running = false;
		}

		public boolean isRunning() {
			return running;
		}

		public boolean isActive() {
			return running;
		}

		public AudioFormat getFormat() {
			return format;
		}

		public int getBufferSize() {
			return 4096;
		}

		public int available() {
			return getBufferSize();
		}

		/** Takes as long as the bytes would take to play, so a writer in a loop does not spin. */
		public int write(byte[] b, int off, int len) throws InterruptedException {
			if (format != null && format.getFrameRate() > 0 && format.getFrameSize() > 0) {
				Thread.sleep((long) (1000L * len / format.getFrameSize() / format.getFrameRate()));
			}
			return len;
		}

		public Control[] getControls() {
			return new Control[0];
		}

		public boolean isControlSupported(Control.Type type) {
			return false;
		}

		public Control getControl(Control.Type type) {
			throw new IllegalArgumentException("no control " + type);
		}
	}

	/** A proxy of the interface that calls the target's public method of the same signature, or does nothing. */
	private static Object proxy(Class type, final Object target) {
		return Proxy.newProxyInstance(SilentMixerProvider.class.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
				try {
					Method own = target.getClass().getMethod(m.getName(), m.getParameterTypes());
					own.setAccessible(true);
					return own.invoke(target, args);
				} catch (NoSuchMethodException e) {
					if (m.getName().equals("equals")) {
						return Boolean.valueOf(proxy == args[0]);
					} else if (m.getName().equals("hashCode")) {
						return Integer.valueOf(System.identityHashCode(proxy));
					}
					Class r = m.getReturnType();
					if (r == boolean.class) {
						return Boolean.FALSE;
					} else if (r == int.class) {
						return Integer.valueOf(0);
					} else if (r == long.class) {
						return Long.valueOf(0);
					} else if (r == float.class) {
						return Float.valueOf(0);
					}
					return null;
				} catch (java.lang.reflect.InvocationTargetException e) {
					throw e.getCause();
				}
			}
		});
	}
}
