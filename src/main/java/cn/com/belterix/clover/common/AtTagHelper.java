/*
 * Colours @-mentions in text by matching each @ followed by non-blank characters and one
 * whitespace character, then laying a ForegroundColorSpan over each match. One method returns a
 * styled copy, or the input itself when nothing matches; the other writes spans into a builder it
 * is given.
 */
package cn.com.belterix.clover.common;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AtTagHelper {

	/**
	 * A tag needs whitespace after it, and the lazy quantifier takes just one character, so a
	 * mention at the very end of the text is not matched.
	 */
	private static final String REGULAR = "@[^\\s]+\\s+?";
	
	private static int atColor = Color.parseColor("#1abc9c");
	
	public static CharSequence gatherAtTags (CharSequence source) {
		
		if(!TextUtils.isEmpty(source)){
			Pattern p = Pattern.compile(REGULAR); 
			Matcher m = p.matcher(source); 
			SpannableStringBuilder  ss = null;
			while(m.find()){
				String atTag = m.group(0);
				if(atTag!=null){
					if(ss==null){
						ss = new SpannableStringBuilder(source);
					}
					int index = m.start();
					if(index!=-1){
						// The end index drops the trailing whitespace: for "hi @bob there" the
						// match "@bob " starts at 3 with length 5, so the span covers 3 to 7, just
						// "@bob".
						ss.setSpan(new ForegroundColorSpan(atColor), index, index+atTag.length()-1  , SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
			if(ss!=null){
				return ss;
			}
		}
		return source;
	}
	
	public static void gatherAtTags (CharSequence source,SpannableStringBuilder  ss) {
		
		if(!TextUtils.isEmpty(source)){
			Pattern p = Pattern.compile(REGULAR); 
			Matcher m = p.matcher(source); 
			while(m.find()){
				String atTag = m.group(0);
				if(atTag!=null){
					if(ss==null){
						ss = new SpannableStringBuilder(source);
					}
					int index = m.start();
					if(index!=-1){
						// Unlike the method above, this span runs to m.end(), so it also covers
						// the whitespace after the tag.
						ss.setSpan(new ForegroundColorSpan(atColor), index, m.end()  , SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}
	}
}
