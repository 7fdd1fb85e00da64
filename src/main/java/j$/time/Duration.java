/*
 * Represents an amount of time as whole seconds plus a nanosecond part. Provides factories,
 * accessors, ordering, millisecond conversion and an ISO-8601 style text form. Every factory shown
 * passes through create, which returns the shared ZERO instance for a zero amount, and toString
 * relies on that identity to print "PT0S". ofNanos keeps the nanosecond part non-negative by
 * borrowing from the seconds, so a negative amount carries its sign in the seconds field.
 */
package j$.time;

import j$.time.temporal.TemporalAmount;
import j$.time.temporal.TemporalQueries;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.regex.Pattern;

public final class Duration implements TemporalAmount, Comparable, Serializable {
   private static final BigInteger BI_NANOS_PER_SECOND = BigInteger.valueOf(1000000000L);
   public static final Duration ZERO = new Duration(0L, 0);
   private static final Pattern PATTERN = Pattern.compile("([-+]?)P(?:([-+]?[0-9]+)D)?(T(?:([-+]?[0-9]+)H)?(?:([-+]?[0-9]+)M)?(?:([-+]?[0-9]+)(?:[.,]([0-9]{0,9}))?S)?)?", 2);
   private final long seconds;
   private final int nanos;

   /**
    * Orders by seconds first; ties are decided by the difference of the nanosecond parts, so
    * callers should look only at the sign of the result.
    */
   @Override
   public int compareTo(Object other) {
      Duration duration = (Duration)other;
      int compare = Long.compare(this.seconds, duration.seconds);
      return compare == 0?this.nanos - duration.nanos:compare;
   }

   private Duration(long seconds, int nanos) {
      this.seconds = seconds;
      this.nanos = nanos;
   }

   private static Duration create(long seconds, int nanos) {
      // The bitwise OR is zero only when both parts are zero, so every zero amount collapses onto
      // the single ZERO instance.
      return (seconds | (long)nanos) == 0L?ZERO:new Duration(seconds, nanos);
   }

   public static Duration ofNanos(long nanos) {
      // Division truncates toward zero, so a negative remainder is folded back. For example,
      // ofNanos(-1) first gives secs 0 and remainder -1, which becomes secs -1 and nanos
      // 999999999: minus one second plus 999999999 nanoseconds.
      long secs = nanos / 1000000000L;
      int nanoAdjustment = (int)(nanos % 1000000000L);
      if(nanoAdjustment < 0) {
         nanoAdjustment += 1000000000;
         --secs;
      }

      return create(secs, nanoAdjustment);
   }

   public static Duration ofSeconds(long seconds) {
      return create(seconds, 0);
   }

   public static Duration ofSeconds(long seconds, long nanoAdjustment) {
      long secs = TemporalQueries.m(seconds, TemporalQueries.m$2(nanoAdjustment, 1000000000L));
      int nos = (int)TemporalQueries.m$1(nanoAdjustment, 1000000000L);
      return create(secs, nos);
   }

   public boolean equals(Object other) {
      // Compares both fields exactly, matching hashCode, which mixes the nanos with the 64-bit
      // seconds folded to 32 bits.
      return this != other?(!(other instanceof Duration)?false:this.seconds == ((Duration)other).seconds && this.nanos == ((Duration)other).nanos):true;
   }

   public int getNano() {
      return this.nanos;
   }

   public long getSeconds() {
      return this.seconds;
   }

   public int hashCode() {
      return 51 * this.nanos + (int)(this.seconds ^ this.seconds >>> 32);
   }

   public long toMillis() {
      long millis = TemporalQueries.m$3(this.seconds, 1000L);
      // Integer division drops the sub-millisecond part, so 1999999 nanos contribute just 1
      // millisecond.
      long nanoMillis = (long)(this.nanos / 1000000);
      return TemporalQueries.m(millis, nanoMillis);
   }

   public String toString() {
      if(this == ZERO) {
         return "PT0S";
      } else {
         long totalSecs = this.seconds;
         // Hours, minutes and whole seconds come from the seconds field alone; the fraction is
         // appended separately below.
         long hours = totalSecs / 3600L;
         int minutes = (int)(totalSecs % 3600L / 60L);
         int secs = (int)(totalSecs % 60L);
         StringBuilder buf = new StringBuilder(24);
         buf.append("PT");
         if(hours != 0L) {
            buf.append(hours);
            buf.append('H');
         }

         if(minutes != 0) {
            buf.append(minutes);
            buf.append('M');
         }

         // A whole number of hours or minutes omits the seconds, so 3600 seconds yields "PT1H".
         // The buf.length() > 2 check makes sure a bare "PT" still gets a seconds value.
         if(secs == 0 && this.nanos == 0 && buf.length() > 2) {
            return buf.toString();
         } else {
            // A negative amount with a fraction stores seconds one below its printed whole part,
            // so one is added back. The value -1 is printed as "-0" because plain 0 would lose the
            // sign; seconds -1 with nanos 500000000 is minus half a second.
            if(secs < 0 && this.nanos > 0) {
               if(secs == -1) {
                  buf.append("-0");
               } else {
                  buf.append(secs + 1);
               }
            } else {
               buf.append(secs);
            }

            if(this.nanos > 0) {
               int pos = buf.length();
               // Appends a leading digit so the fraction keeps its zeros; it is replaced by the decimal point below.
               long fraction;
               // For negatives the fraction is complemented. With nanos 500000000, 2000000000 -
               // 500000000 gives 1500000000, which is appended after "PT-0" and trimmed to
               // "PT-015". The 1 at pos is then replaced, giving "PT-0.5S". The positive path with
               // seconds 2 and nanos 5000000 yields "PT2.005S".
               if(secs < 0) {
                  fraction = 2000000000L - (long)this.nanos;
               } else {
                  fraction = (long)(this.nanos + 1000000000);
               }

               buf.append(fraction);

               // Strips the fraction's trailing zeros; the leading 1 stops the loop before it
               // reaches the whole-seconds digits.
               while(buf.charAt(buf.length() - 1) == '0') {
                  buf.setLength(buf.length() - 1);
               }

               buf.setCharAt(pos, '.');
            }

            buf.append('S');
            return buf.toString();
         }
      }
   }
}
