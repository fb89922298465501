/*
 * Builds analytics events and user-profile properties and hands them to the SensorsDataAPI shared
 * instance. Most public methods turn their arguments into a JSONObject and pass it to track, which
 * adds a page title when none is set and then sends it. Along the way they replace null strings
 * with empty ones and add some keys only when a value passes a sentinel check. A later group of
 * methods first copies the template fields of a VideoEffectTrackInfo into the payload, taken from
 * an argument or from the shared trackInfo field. Profile, listener and super-property setup is
 * gated by preference flags, and initAnalytics runs the profile step before registering super
 * properties.
 */
package unnamed

import android.app.Application
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONException
import org.json.JSONObject

/**
 * Singleton holding the decoded constants, the shared trackInfo field and the tracking methods.
 * All of its property initializers run together when the object is first touched, so the first
 * call from anywhere in the app also runs every StringDecoder.decode call in the field list below.
 */
object AnalyticsTracker {
    @JvmField val TAG = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_001 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_002 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_003 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_004 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_005 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_006 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_007 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_008 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_009 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_010 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_011 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_012 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_013 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_014 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_015 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_016 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_017 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_018 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_019 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_020 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_021 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_022 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_023 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_024 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_025 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_026 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_027 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_028 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_029 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_030 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_031 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_032 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_033 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_034 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_035 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_036 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_037 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_038 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_039 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_040 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_041 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_042 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_043 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_044 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_045 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_046 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_047 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_048 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_049 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_050 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_051 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_052 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_053 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_054 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_055 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_056 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_057 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_058 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_059 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_060 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_061 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_062 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_063 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_064 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_065 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_066 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_067 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_068 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_069 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_070 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_071 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_072 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_073 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_074 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_075 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_076 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_077 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_078 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_079 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_080 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_081 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_082 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_083 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_084 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_085 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_086 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_087 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_088 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_089 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_090 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_091 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_092 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_093 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_094 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_095 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_096 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_097 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_098 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_099 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_100 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_101 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_102 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_103 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_104 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_105 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_106 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_107 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_108 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_109 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_110 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_111 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_112 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_113 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_114 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_115 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_116 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_117 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_118 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_119 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_120 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_121 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_122 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_123 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_124 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_125 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_126 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_127 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_128 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_129 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_130 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_131 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_132 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_133 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_134 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_135 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_136 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_137 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_138 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_139 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_140 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_141 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_142 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_143 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_144 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_145 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_146 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_147 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_148 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_149 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_150 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_151 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_152 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_153 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_154 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_155 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_156 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_157 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_158 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_159 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_160 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_161 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_162 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_163 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_164 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_165 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_166 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_167 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_168 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_169 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_170 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_171 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_172 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_173 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_174 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_175 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_176 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_177 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_178 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_179 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_180 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_181 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_182 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_183 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_184 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_185 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_186 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_187 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_188 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_189 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_190 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_191 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_192 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_193 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_194 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_195 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_196 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_197 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_198 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_199 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_200 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_201 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_202 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_203 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_204 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_205 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_206 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_207 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_208 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_209 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_210 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_211 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_212 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_213 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_214 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_215 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_216 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_217 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_218 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_219 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_220 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_221 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_222 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_223 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_224 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_225 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_226 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_227 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_228 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_229 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_230 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_231 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_232 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_233 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_234 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_235 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_236 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_237 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_238 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_239 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_240 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_241 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_242 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_243 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_244 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_245 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_246 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_247 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_248 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_249 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_250 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_251 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_252 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_253 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_254 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_255 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_256 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_257 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_258 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_259 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_260 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_261 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_262 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_263 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_264 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_265 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_266 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_267 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_268 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_269 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_270 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_271 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_272 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_273 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_274 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_275 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_276 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_277 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_278 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_279 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_280 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_281 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_282 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_283 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_284 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_285 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_286 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_287 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_288 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_289 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_290 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_291 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_292 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_293 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_294 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_295 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_296 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_297 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_298 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_299 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_300 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_301 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_302 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_303 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_304 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_305 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_306 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_307 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_308 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_309 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_310 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_311 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_312 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_313 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_314 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_315 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_316 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_317 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_318 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_319 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_320 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_321 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_322 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_323 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_324 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_325 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_326 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_327 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_328 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_329 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_330 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_331 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_332 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_333 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_334 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_335 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_336 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_337 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_338 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_339 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_340 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_341 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_342 = StringDecoder.decode("", "")
    /**
     * The one field in this list that is not decoded. Its type is String?, so Kotlin callers must
     * handle null before using it as a key.
     */
    @JvmField val UNSET_KEY: String? = null
    @JvmField val TRACK_KEY_343 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_344 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_345 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_346 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_347 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_348 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_349 = StringDecoder.decode("", "")
    /**
     * Fallback popup source. Both trackPopupEvent overloads use it when their popupSource argument
     * is null, so a popup event always carries some source value.
     */
    @JvmField val DEFAULT_POPUP_SOURCE = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_350 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_351 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_352 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_353 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_354 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_355 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_356 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_357 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_358 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_359 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_360 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_361 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_362 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_363 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_364 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_365 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_366 = StringDecoder.decode("", "")
    @JvmField val TRACK_KEY_367 = StringDecoder.decode("", "")

    // Sent only while the preference flag is still set; the flag is cleared afterwards.
    fun initUserProfile(channel: String?, channelInfo: String?) {
        // The flag defaults to true, so on a fresh install the first call goes through. The flag
        // is cleared only after profileSetOnce returns, so an exception before that leaves it set
        // and the next call tries again; initAnalytics catches such an exception.
        if (!PreferenceHelper.getBoolean(StringDecoder.decode("", ""), true)) return
        // The channel value is written under two keys. Android's JSONObject.put drops the key when
        // the value is null, so a null channel or channelInfo leaves that key out of the profile
        // instead of storing null.
        val userProperties = JSONObject().apply {
            put(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            put(StringDecoder.decode("", ""), channel)
            put(StringDecoder.decode("", ""), channel)
            put(StringDecoder.decode("", ""), channelInfo)
            put(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        }
        // profileSetOnce only fills profile properties that have no value yet, so values sent here
        // do not replace earlier ones on the same user profile.
        SensorsDataAPI.sharedInstance().profileSetOnce(userProperties)
        PreferenceHelper.putBoolean(StringDecoder.decode("", ""), false)
        EventTracker.d(TAG, StringDecoder.decode("", ""))
    }

    // Runs once; the preference flag marks it as done.
    fun setProfileOnce(value: String, count: Int) {
        // The order is the reverse of initUserProfile. This flag defaults to false and is set to
        // true before the SDK calls, so if either call throws, the empty catch hides it and the
        // method will not run again on this install.
        if (PreferenceHelper.getBoolean(StringDecoder.decode("", ""), false)) return
        PreferenceHelper.putBoolean(StringDecoder.decode("", ""), true)
        try {
            // value and count go out as two separate set-once calls. If the first throws, the
            // second is skipped and the flag is already set.
            SensorsDataAPI.sharedInstance().profileSetOnce(StringDecoder.decode("", ""), value)
            SensorsDataAPI.sharedInstance().profileSetOnce(StringDecoder.decode("", ""), count)
        } catch (e: Exception) {
        }
    }

    /**
     * Export outcome event. Null title, template id and template name are sent as empty strings,
     * so those keys are always present. exportQuality is always sent and defaults to 0.
     */
    fun trackExportResult(
        title: String?, templateId: String?, templateType: Int, templateName: String?,
        isFirstExport: Boolean, isWaterMask: Boolean, templateLockType: Int?,
        exportQuality: Int = 0, tryType: Int = -1
    ) {
        try {
            val safeTitle = title.orEmpty()
            val safeTemplateId = templateId.orEmpty()
            val safeTemplateName = templateName.orEmpty()
            track(
                TrackEventNames.EXPORT_RESULT,
                JSONObject().apply {
                    put(TrackPropertyKeys.TEMPLATE_ID, safeTemplateId)
                    put(TrackPropertyKeys.PAGE_TITLE, safeTitle)
                    put(TrackPropertyKeys.TEMPLATE_TYPE, templateType)
                    put(TrackPropertyKeys.TEMPLATE_NAME, safeTemplateName)
                    put(TrackPropertyKeys.IS_FIRST_EXPORT, isFirstExport)
                    put(TrackPropertyKeys.IS_WATER_MASK, isWaterMask)
                    put(TrackPropertyKeys.EXPORT_QUALITY, exportQuality)
                    // TEMPLATE_LOCK_TYPE appears only for a non-null lock type, so a null here
                    // means the key is absent rather than zero.
                    if (templateLockType != null) {
                        put(TrackPropertyKeys.TEMPLATE_LOCK_TYPE, templateLockType)
                    }
                    // tryType uses -1 as "not given". For example, tryType=2 adds TRY_TYPE=2,
                    // while the default -1 adds nothing. Any negative value is treated the same
                    // way.
                    if (tryType >= 0) {
                        put(TrackPropertyKeys.TRY_TYPE, tryType)
                    }
                })
        } catch (e: JSONException) {
            // A JSONException while building the properties is printed and the event is not sent.
            // The method returns normally either way.
            e.printStackTrace()
        }
    }

    /**
     * Banner event with always-present name, address and id, using empty strings for nulls.
     * pageTitle is also always written, so a null title is sent as an empty string and track's
     * app-name default does not apply.
     */
    fun trackBannerEvent(
        pageTitle: String?,
        bannerName: String?,
        bannerType: Int,
        bannerIndex: Int,
        bannerAddress: String?,
        bannerSource: Int,
        bannerId: String?,
        secondTitle: String? = null,
        multipleLinks: Boolean? = false,
    ) {
        val safePageTitle = pageTitle.orEmpty()
        val safeBannerName = bannerName.orEmpty()
        val safeBannerAddress = bannerAddress.orEmpty()
        val safeBannerId = bannerId.orEmpty()
        try {
            track(
                TrackEventNames.BANNER_EVENT,
                JSONObject().apply {
                    put(TrackPropertyKeys.BANNER_NAME, safeBannerName)
                    put(TrackPropertyKeys.BANNER_TYPE, bannerType)
                    put(TrackPropertyKeys.BANNER_INDEX, bannerIndex)
                    put(TrackPropertyKeys.BANNER_ADDRESS, safeBannerAddress)
                    put(TrackPropertyKeys.BANNER_SOURCE, bannerSource)
                    put(TrackPropertyKeys.BANNER_ID, safeBannerId)
                    // Both null and "" skip SECOND_TITLE. Here the key is absent, unlike the other
                    // string fields, which are present but empty.
                    if (!secondTitle.isNullOrEmpty()) {
                        put(TrackPropertyKeys.SECOND_TITLE, secondTitle)
                    }
                    put(TrackPropertyKeys.PAGE_TITLE, safePageTitle)
                    // multipleLinks is a Boolean?, so put takes the Object overload. A null
                    // removes the key; the default false is sent as false.
                    put(TrackPropertyKeys.MULTIPLE_LINKS, multipleLinks)
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the three click properties under a decoded event name. The body matches
     * trackBannerClick except for the event name. The parameters are non-null, so no empty-string
     * defaulting is needed.
     */
    fun trackBannerTapEvent(
        bannerName: String, bannerAddress: String, bannerType: Int
    ) {
        val safeBannerName = bannerName
        val safeBannerAddress = bannerAddress
        try {
            track(
                StringDecoder.decode("", ""),
                JSONObject().apply {
                    put(TrackPropertyKeys.CLICK_NAME, safeBannerName)
                    put(TrackPropertyKeys.CLICK_ADDRESS, safeBannerAddress)
                    put(TrackPropertyKeys.CLICK_TYPE, bannerType)
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Same click properties as trackBannerTapEvent, but under TrackEventNames.BANNER_TAP_CLICK.
     * The three-argument overload further down sends a literal "banner_click" event instead.
     */
    fun trackBannerClick(
        bannerName: String, bannerAddress: String, bannerType: Int
    ) {
        val safeBannerName = bannerName
        val safeBannerAddress = bannerAddress
        try {
            track(
                TrackEventNames.BANNER_TAP_CLICK,
                JSONObject().apply {
                    put(TrackPropertyKeys.CLICK_NAME, safeBannerName)
                    put(TrackPropertyKeys.CLICK_ADDRESS, safeBannerAddress)
                    put(TrackPropertyKeys.CLICK_TYPE, bannerType)
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Template try event. pageTitle is non-null and always written, so an empty title stays empty
     * instead of becoming the app name. templateSource is a nullable Int that defaults to -1.
     */
    fun trackTemplateTry(
        templateId: String?, templateType: Int, templateName: String?, categoryName: String?,
        templateSource: Int? = -1, pageTitle: String, templateLockType: Int, tryType: Int = -1
    ) {
        val safeTemplateId = templateId.orEmpty()
        val safeTemplateName = templateName.orEmpty()
        val safeCategoryName = categoryName.orEmpty()
        val safePageTitle = pageTitle
        try {
            track(
                TrackEventNames.TEMPLATE_TRY,
                JSONObject().apply {
                    put(TrackPropertyKeys.TEMPLATE_ID, safeTemplateId)
                    put(TrackPropertyKeys.TEMPLATE_TYPE, templateType)
                    put(TrackPropertyKeys.TEMPLATE_NAME, safeTemplateName)
                    put(TrackPropertyKeys.CATEGORY_NAME, safeCategoryName)
                    // templateSource is always written. The default -1 is sent as -1, and only an
                    // explicit null removes the key; this differs from methods that skip negative
                    // sources.
                    put(TrackPropertyKeys.TEMPLATE_SOURCE, templateSource)
                    put(TrackPropertyKeys.TEMPLATE_LOCK_TYPE, templateLockType)
                    put(TrackPropertyKeys.PAGE_TITLE, safePageTitle)
                    // TRY_TYPE is added only for 0 or more, matching trackExportResult and the
                    // edit-start and play events.
                    if (tryType >= 0) {
                        put(TrackPropertyKeys.TRY_TYPE, tryType)
                    }
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Exposure counterpart of trackBannerEvent. The URL goes under BANNER_URL here, while
     * trackBannerEvent uses BANNER_ADDRESS for its address argument. Null strings become empty,
     * and PAGE_TITLE is always written.
     */
    fun trackBannerExpose(
        pageTitle: String?,
        bannerName: String?,
        bannerIndex: Int,
        bannerType: Int,
        bannerUrl: String?,
        bannerSource: Int,
        bannerId: String?,
        secondTitle: String? = null,
        multipleLinks: Boolean? = false,
    ) {
        val safePageTitle = pageTitle.orEmpty()
        val safeBannerName = bannerName.orEmpty()
        val safeBannerUrl = bannerUrl.orEmpty()
        val safeBannerId = bannerId.orEmpty()
        try {
            track(
                TrackEventNames.BANNER_EXPOSE,
                JSONObject().apply {
                    put(TrackPropertyKeys.PAGE_TITLE, safePageTitle)
                    put(TrackPropertyKeys.BANNER_NAME, safeBannerName)
                    put(TrackPropertyKeys.BANNER_INDEX, bannerIndex)
                    put(TrackPropertyKeys.BANNER_TYPE, bannerType)
                    put(TrackPropertyKeys.BANNER_URL, safeBannerUrl)
                    put(TrackPropertyKeys.BANNER_SOURCE, bannerSource)
                    if (!secondTitle.isNullOrEmpty()) {
                        put(TrackPropertyKeys.SECOND_TITLE, secondTitle)
                    }
                    put(TrackPropertyKeys.BANNER_ID, safeBannerId)
                    put(TrackPropertyKeys.MULTIPLE_LINKS, multipleLinks)
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * VIP event. eventType is not defaulted, so a null type removes EVENT_TYPE. eventName becomes
     * an empty string when null.
     */
    fun trackVipEvent(
        eventType: String?, eventSource: Int, eventName: String?, eventId: String? = null,
        eventExtra: String? = null
    ) {
        try {
            val safeEventName = eventName.orEmpty()
            track(
                TrackEventNames.VIP_EVENT,
                JSONObject().apply {
                    put(TrackPropertyKeys.EVENT_TYPE, eventType)
                    put(TrackPropertyKeys.EVENT_SOURCE, eventSource)
                    put(TrackPropertyKeys.EVENT_NAME, safeEventName)
                    // EVENT_ID is sent only for a non-empty id. An empty eventExtra is likewise
                    // skipped below.
                    if (!eventId.isNullOrEmpty()) {
                        put(TrackPropertyKeys.EVENT_ID, eventId)
                    }
                    if (!eventExtra.isNullOrEmpty()) {
                        // The extra value is stored under the TEMPLATE_NAME key, so readers of
                        // this event find it there.
                        put(TrackPropertyKeys.TEMPLATE_NAME, eventExtra)
                    }
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Same key rules as trackVipEvent but without an event name, sent under VIP_EXPOSE. Example:
     * eventId="" and eventExtra=null give a payload with only EVENT_TYPE and EVENT_SOURCE, plus
     * the page title that track adds.
     */
    fun trackVipExpose(
        eventType: String?, eventSource: Int, eventId: String? = null, eventExtra: String? = null
    ) {
        try {
            track(
                TrackEventNames.VIP_EXPOSE,
                JSONObject().apply {
                    put(TrackPropertyKeys.EVENT_TYPE, eventType)
                    put(TrackPropertyKeys.EVENT_SOURCE, eventSource)
                    if (!eventId.isNullOrEmpty()) {
                        put(TrackPropertyKeys.EVENT_ID, eventId)
                    }
                    if (!eventExtra.isNullOrEmpty()) {
                        put(TrackPropertyKeys.TEMPLATE_NAME, eventExtra)
                    }
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Banner show event under a decoded name. The title goes under SHOW_PAGE_TITLE, not
     * PAGE_TITLE, so track still adds PAGE_TITLE set to the app name.
     */
    fun trackBannerShow(
        pageTitle: String?, bannerName: String?, bannerAddress: String?, bannerId: String?
    ) {
        try {
            val safeBannerId = bannerId.orEmpty()
            track(
                StringDecoder.decode("", ""),
                JSONObject().apply {
                    // pageTitle, bannerName and bannerAddress are passed as they are, so a null
                    // removes the key. Only bannerId is turned into an empty string, and it is
                    // stored under TEMPLATE_NAME.
                    put(TrackPropertyKeys.SHOW_PAGE_TITLE, pageTitle)
                    put(TrackPropertyKeys.SHOW_BANNER_NAME, bannerName)
                    put(TrackPropertyKeys.SHOW_BANNER_ADDRESS, bannerAddress)
                    put(TrackPropertyKeys.TEMPLATE_NAME, safeBannerId)
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Template view event. Null id, category and name become empty strings. templateIndex and
     * templateLockType are nullable, so null values remove their keys.
     */
    fun trackTemplateView(
        templateId: String?, templateType: Int, categoryName: String?, templateName: String?,
        templateIndex: Int?, templateLockType: Int?, templateSource: Int, pageTitle: String? = null,
        isTemplateSlide: Boolean = false
    ) {
        try {
            val safeTemplateId = templateId.orEmpty()
            val safeCategoryName = categoryName.orEmpty()
            val safeTemplateName = templateName.orEmpty()
            track(
                TrackEventNames.TEMPLATE_VIEW,
                JSONObject().apply {
                    put(TrackPropertyKeys.TEMPLATE_ID, safeTemplateId)
                    put(TrackPropertyKeys.TEMPLATE_TYPE, templateType)
                    put(TrackPropertyKeys.CATEGORY_NAME, safeCategoryName)
                    put(TrackPropertyKeys.TEMPLATE_NAME, safeTemplateName)
                    put(TrackPropertyKeys.TEMPLATE_INDEX, templateIndex)
                    put(TrackPropertyKeys.TEMPLATE_LOCK_TYPE, templateLockType)
                    put(TrackPropertyKeys.TEMPLATE_SOURCE, templateSource)
                    put(TrackPropertyKeys.IS_TEMPLATE_SLIDE, isTemplateSlide)
                    // PAGE_TITLE is added only when the title is non-empty. Otherwise track fills
                    // it with the app name, so a null title here reports the app name rather than
                    // "".
                    if (!pageTitle.isNullOrEmpty()) {
                        put(TrackPropertyKeys.PAGE_TITLE, pageTitle)
                    }
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Template open event. A null templateName falls back to a decoded string instead of "".
     * categoryName is passed unchanged, so null removes CATEGORY_NAME.
     */
    fun trackTemplateOpen(
        templateId: String?,
        templateName: String?,
        categoryName: String?,
        templateType: Int,
        templateIndex: Int,
        templateLockType: Int,
        templateSource: Int,
        isTemplateSlide: Boolean = false,
    ) {
        val safeTemplateId = templateId.orEmpty()
        val safeTemplateName = templateName ?: StringDecoder.decode("", "")
        try {
            track(
                TrackEventNames.TEMPLATE_OPEN,
                JSONObject().apply {
                    put(TrackPropertyKeys.TEMPLATE_ID, safeTemplateId)
                    put(TrackPropertyKeys.TEMPLATE_NAME, safeTemplateName)
                    put(TrackPropertyKeys.CATEGORY_NAME, categoryName)
                    put(TrackPropertyKeys.TEMPLATE_TYPE, templateType)
                    put(TrackPropertyKeys.TEMPLATE_INDEX, templateIndex)
                    put(TrackPropertyKeys.TEMPLATE_LOCK_TYPE, templateLockType)
                    put(TrackPropertyKeys.TEMPLATE_SOURCE, templateSource)
                    put(TrackPropertyKeys.IS_TEMPLATE_SLIDE, isTemplateSlide)
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends under TEMPLATE_OPEN, the same event name as trackTemplateOpen, so the two can only be
     * told apart by their fields. This one never writes IS_TEMPLATE_SLIDE and may add PAGE_TITLE.
     */
    fun trackTemplateSlide(
        templateId: String?, templateName: String?, categoryName: String?, templateType: Int,
        templateIndex: Int, templateLockType: Int, templateSource: Int, pageTitle: String? = null
    ) {
        try {
            val safeTemplateId = templateId.orEmpty()
            val safeTemplateName = templateName.orEmpty()
            track(
                TrackEventNames.TEMPLATE_OPEN,
                JSONObject().apply {
                    put(TrackPropertyKeys.TEMPLATE_ID, safeTemplateId)
                    put(TrackPropertyKeys.TEMPLATE_NAME, safeTemplateName)
                    put(TrackPropertyKeys.CATEGORY_NAME, categoryName)
                    put(TrackPropertyKeys.TEMPLATE_TYPE, templateType)
                    put(TrackPropertyKeys.TEMPLATE_INDEX, templateIndex)
                    put(TrackPropertyKeys.TEMPLATE_LOCK_TYPE, templateLockType)
                    put(TrackPropertyKeys.TEMPLATE_SOURCE, templateSource)
                    // A non-empty title is kept. Otherwise track supplies the app name.
                    if (!pageTitle.isNullOrEmpty()) {
                        put(TrackPropertyKeys.PAGE_TITLE, pageTitle)
                    }
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Template create event. isFirstCreate and createTime go under decoded keys, and createTime is
     * a Long, so put takes the long overload.
     */
    fun trackTemplateCreate(
        templateId: String?, templateType: Int, templateName: String?, templateLockType: Int,
        categoryName: String?, templateIndex: Int, templateSource: Int, isFirstCreate: Boolean,
        createTime: Long, pageTitle: String? = null
    ) {
        try {
            val safeTemplateId = templateId.orEmpty()
            val safeTemplateName = templateName.orEmpty()
            val safeCategoryName = categoryName.orEmpty()
            track(
                TrackEventNames.TEMPLATE_CREATE,
                JSONObject().apply {
                    put(TrackPropertyKeys.TEMPLATE_ID, safeTemplateId)
                    put(TrackPropertyKeys.TEMPLATE_TYPE, templateType)
                    put(TrackPropertyKeys.TEMPLATE_NAME, safeTemplateName)
                    put(TrackPropertyKeys.TEMPLATE_LOCK_TYPE, templateLockType)
                    put(TrackPropertyKeys.CATEGORY_NAME, safeCategoryName)
                    put(TrackPropertyKeys.TEMPLATE_INDEX, templateIndex)
                    put(StringDecoder.decode("", ""), isFirstCreate)
                    put(StringDecoder.decode("", ""), createTime)
                    // A negative templateSource leaves TEMPLATE_SOURCE out. For example, -1 gives
                    // no key, while 0 is sent.
                    if (templateSource >= 0) {
                        put(TrackPropertyKeys.TEMPLATE_SOURCE, templateSource)
                    }
                    if (!pageTitle.isNullOrEmpty()) {
                        put(TrackPropertyKeys.PAGE_TITLE, pageTitle)
                    }
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Template use event with a source guard. The nine-argument overload near the end sends the
     * same event name but always writes the source, even when it is negative.
     */
    fun trackTemplateUse(
        templateId: String?, templateName: String?, categoryName: String?,
        templateType: Int, templateIndex: Int, templateLockType: Int, templateSource: Int
    ) {
        try {
            val safeTemplateId = templateId.orEmpty()
            val safeTemplateName = templateName.orEmpty()
            val safeCategoryName = categoryName.orEmpty()
            track(
                TrackEventNames.TEMPLATE_USE,
                JSONObject().apply {
                    put(TrackPropertyKeys.TEMPLATE_ID, safeTemplateId)
                    put(TrackPropertyKeys.TEMPLATE_TYPE, templateType)
                    put(TrackPropertyKeys.TEMPLATE_NAME, safeTemplateName)
                    put(TrackPropertyKeys.TEMPLATE_LOCK_TYPE, templateLockType)
                    put(TrackPropertyKeys.CATEGORY_NAME, safeCategoryName)
                    put(TrackPropertyKeys.TEMPLATE_INDEX, templateIndex)
                    if (templateSource >= 0) {
                        put(TrackPropertyKeys.TEMPLATE_SOURCE, templateSource)
                    }
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Exposure event under a decoded name. eventName and eventTarget are non-null and always sent.
     * PAGE_TITLE is set only for a non-empty title, and otherwise defaults to the app name.
     */
    fun trackTemplateExpose(
        pageTitle: String?,
        eventName: String,
        eventTarget: String,
        templateId: String?,
        templateType: Int,
        templateName: String?,
        categoryName: String?,
        exposeIndex: Int,
        exposeCount: Int = -1,
        isMulti: Boolean = false,
    ) {
        val safeTemplateId = templateId.orEmpty()
        val safeTemplateName = templateName.orEmpty()
        val safeCategoryName = categoryName.orEmpty()
        try {
            track(
                StringDecoder.decode("", ""),
                JSONObject().apply {
                    if (!pageTitle.isNullOrEmpty()) {
                        put(TrackPropertyKeys.PAGE_TITLE, pageTitle)
                    }
                    put(TrackPropertyKeys.EVENT_NAME, eventName)
                    put(TrackPropertyKeys.EVENT_TARGET, eventTarget)
                    put(TrackPropertyKeys.TEMPLATE_ID, safeTemplateId)
                    put(TrackPropertyKeys.TEMPLATE_TYPE, templateType)
                    put(TrackPropertyKeys.TEMPLATE_NAME, safeTemplateName)
                    put(TrackPropertyKeys.CATEGORY_NAME, safeCategoryName)
                    put(TrackPropertyKeys.EXPOSE_INDEX, exposeIndex)
                    put(TrackPropertyKeys.IS_MULTI, isMulti)
                    // IS_LOGIN is worked out on every call from whether UserVipManager currently
                    // has a non-empty login token, so it reflects the state at the moment of
                    // exposure.
                    put(TrackPropertyKeys.IS_LOGIN, !UserVipManager.getLoginToken().isNullOrEmpty())
                    // Only the exact sentinel -1 is skipped, so the default omits the key while -2
                    // would be sent. The count is stored under the IS_WATER_MASK key.
                    if (exposeCount != -1) {
                        put(TrackPropertyKeys.IS_WATER_MASK, exposeCount)
                    }
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Edit-session summary under a decoded event name. Most counters go under decoded keys, and
     * video, picture and clip counts use the shared TrackPropertyKeys constants.
     */
    fun trackEditSession(
        pageTitle: String?, editType: Int, editCount: Int, isEdited: Boolean, videoNums: Int,
        picNums: Int, editSource: Int, textNums: Int, editName: String, clipCount: Int,
        isUserPreview: Boolean, previewTime: Int
    ) {
        val safePageTitle = pageTitle.orEmpty()
        try {
            track(
                StringDecoder.decode("", ""),
                JSONObject().apply {
                    // pageTitle has already been turned into "" when null and is always written,
                    // so track never substitutes the app name for this event.
                    put(TrackPropertyKeys.PAGE_TITLE, safePageTitle)
                    put(StringDecoder.decode("", ""), editType)
                    put(StringDecoder.decode("", ""), editCount)
                    put(StringDecoder.decode("", ""), isEdited)
                    put(StringDecoder.decode("", ""), editSource)
                    put(TrackPropertyKeys.VIDEO_NUMS, videoNums)
                    put(TrackPropertyKeys.PIC_NUMS, picNums)
                    put(StringDecoder.decode("", ""), textNums)
                    put(StringDecoder.decode("", ""), editName)
                    put(TrackPropertyKeys.CLIP_COUNT, clipCount)
                    put(StringDecoder.decode("", ""), isUserPreview)
                    put(StringDecoder.decode("", ""), previewTime)
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Share event with the same fallback rules as trackTemplateOpen. A null name uses the decoded
     * default, a null category removes its key, and PAGE_TITLE is added only when non-empty.
     */
    fun trackTemplateShare(
        templateId: String?, templateName: String?, categoryName: String?,
        templateType: Int, templateIndex: Int, templateLockType: Int,
        templateSource: Int, pageTitle: String? = null
    ) {
        val safeTemplateId = templateId.orEmpty()
        val safeTemplateName = templateName ?: StringDecoder.decode("", "")
        try {
            track(
                TrackEventNames.TEMPLATE_SHARE,
                JSONObject().apply {
                    put(TrackPropertyKeys.TEMPLATE_ID, safeTemplateId)
                    put(TrackPropertyKeys.TEMPLATE_NAME, safeTemplateName)
                    put(TrackPropertyKeys.CATEGORY_NAME, categoryName)
                    put(TrackPropertyKeys.TEMPLATE_TYPE, templateType)
                    put(TrackPropertyKeys.TEMPLATE_INDEX, templateIndex)
                    put(TrackPropertyKeys.TEMPLATE_LOCK_TYPE, templateLockType)
                    put(TrackPropertyKeys.TEMPLATE_SOURCE, templateSource)
                    if (!pageTitle.isNullOrEmpty()) {
                        put(TrackPropertyKeys.PAGE_TITLE, pageTitle)
                    }
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Template select event. The counters and lock type, index, source and type are nullable, so
     * each null removes its key. The boolean and time fields always appear, using their defaults
     * when not passed.
     */
    fun trackTemplateSelect(
        templateId: String?, templateType: Int?, templateName: String?, picNums: Int?,
        textNums: Int?, videoNums: Int?, alignEditCount: Int?, colorEditCount: Int?,
        fontEditCount: Int?, templateLockType: Int?, categoryName: String?, templateIndex: Int?,
        templateSource: Int?, isTemplateMulti: Boolean = false, isUseMulti: Boolean = false,
        isUserPreview: Boolean = false, previewTime: Int = 0, changePagerTime: Int = 0,
    ) {
        val safeTemplateId = templateId.orEmpty()
        val safeTemplateName = templateName.orEmpty()
        val safeCategoryName = categoryName.orEmpty()
        try {
            track(
                TrackEventNames.TEMPLATE_SELECT,
                JSONObject().apply {
                    put(TrackPropertyKeys.TEMPLATE_ID, safeTemplateId)
                    put(TrackPropertyKeys.TEMPLATE_TYPE, templateType)
                    put(TrackPropertyKeys.TEMPLATE_NAME, safeTemplateName)
                    put(TrackPropertyKeys.PIC_NUMS, picNums)
                    put(TrackPropertyKeys.TEXT_NUMS, textNums)
                    put(TrackPropertyKeys.VIDEO_NUMS, videoNums)
                    put(TrackPropertyKeys.ALIGN_EDIT_COUNT, alignEditCount)
                    put(TrackPropertyKeys.COLOR_EDIT_COUNT, colorEditCount)
                    put(TrackPropertyKeys.FONT_EDIT_COUNT, fontEditCount)
                    put(TrackPropertyKeys.TEMPLATE_LOCK_TYPE, templateLockType)
                    put(TrackPropertyKeys.TEMPLATE_INDEX, templateIndex)
                    put(TrackPropertyKeys.CATEGORY_NAME, safeCategoryName)
                    put(TrackPropertyKeys.TEMPLATE_SOURCE, templateSource)
                    put(TrackPropertyKeys.IS_TEMPLATE_MULTI, isTemplateMulti)
                    put(TrackPropertyKeys.IS_USE_MULTI, isUseMulti)
                    put(TrackPropertyKeys.IS_USER_PREVIEW, isUserPreview)
                    put(TrackPropertyKeys.PREVIEW_TIME, previewTime)
                    put(TrackPropertyKeys.CHANGE_PAGER_TIME, changePagerTime)
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Template make event. It sends the same fields as trackTemplateSelect plus MAKE_RESULT and a
     * Long MAKE_TIME, but without the two multi flags.
     */
    fun trackTemplateMake(
        makeResult: Boolean, makeTime: Long, templateId: String?, templateType: Int?,
        templateName: String?, picNums: Int?, textNums: Int?, videoNums: Int?,
        alignEditCount: Int?, colorEditCount: Int?, fontEditCount: Int?,
        templateLockType: Int?, categoryName: String?, templateIndex: Int?, templateSource: Int?,
        isUserPreview: Boolean = false, previewTime: Int = 0, changePagerTime: Int = 0,
    ) {
        val safeTemplateId = templateId.orEmpty()
        val safeTemplateName = templateName.orEmpty()
        val safeCategoryName = categoryName.orEmpty()
        try {
            track(
                TrackEventNames.TEMPLATE_MAKE,
                JSONObject().apply {
                    put(TrackPropertyKeys.TEMPLATE_ID, safeTemplateId)
                    put(TrackPropertyKeys.TEMPLATE_TYPE, templateType)
                    put(TrackPropertyKeys.TEMPLATE_NAME, safeTemplateName)
                    put(TrackPropertyKeys.PIC_NUMS, picNums)
                    put(TrackPropertyKeys.TEXT_NUMS, textNums)
                    put(TrackPropertyKeys.VIDEO_NUMS, videoNums)
                    put(TrackPropertyKeys.ALIGN_EDIT_COUNT, alignEditCount)
                    put(TrackPropertyKeys.COLOR_EDIT_COUNT, colorEditCount)
                    put(TrackPropertyKeys.FONT_EDIT_COUNT, fontEditCount)
                    put(TrackPropertyKeys.MAKE_RESULT, makeResult)
                    put(TrackPropertyKeys.MAKE_TIME, makeTime)
                    put(TrackPropertyKeys.TEMPLATE_LOCK_TYPE, templateLockType)
                    put(TrackPropertyKeys.TEMPLATE_INDEX, templateIndex)
                    put(TrackPropertyKeys.CATEGORY_NAME, safeCategoryName)
                    put(TrackPropertyKeys.TEMPLATE_SOURCE, templateSource)
                    put(TrackPropertyKeys.IS_USER_PREVIEW, isUserPreview)
                    put(TrackPropertyKeys.PREVIEW_TIME, previewTime)
                    put(TrackPropertyKeys.CHANGE_PAGER_TIME, changePagerTime)
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Payment event. Only AMOUNT, SOURCE and APP_VIP_ACTIVITY are always present. The other fields
     * pass a check first, so the defaults (nulls and -1) leave their keys out.
     */
    fun trackPayment(
        amount: Int, source: Int = 1, templateId: String? = null, templateName: String? = null,
        templateType: Int? = -1, payment: Int = -1, app_vip_activity: Int = 0,
        app_goods_name: String? = null, app_goods_id: String? = null
    ) {
        val safeTemplateId = templateId.orEmpty()
        val safeTemplateName = templateName.orEmpty()
        try {
            track(
                TrackEventNames.PAYMENT,
                JSONObject().apply {
                    put(TrackPropertyKeys.AMOUNT, amount)
                    put(TrackPropertyKeys.SOURCE, source)
                    // TextUtils.isEmpty skips both null and "". The null case cannot occur here
                    // because the string was already turned into "".
                    if (!TextUtils.isEmpty(safeTemplateId)) {
                        put(TrackPropertyKeys.TEMPLATE_ID, safeTemplateId)
                    }
                    if (!TextUtils.isEmpty(safeTemplateName)) {
                        put(TrackPropertyKeys.TEMPLATE_NAME, safeTemplateName)
                    }
                    // templateType is kept only when it is non-null and at least 0. For example,
                    // the default -1 and null both omit TEMPLATE_TYPE.
                    if (templateType != null && templateType >= 0) {
                        put(TrackPropertyKeys.TEMPLATE_TYPE, templateType)
                    }
                    // Only 0 and 1 are accepted. For example, payment=2 or the default -1 leaves
                    // PAYMENT out.
                    if (payment == 0 || payment == 1) {
                        put(TrackPropertyKeys.PAYMENT, payment)
                    }
                    put(TrackPropertyKeys.APP_VIP_ACTIVITY, app_vip_activity)
                    // let runs only for a non-null value, so an empty goods name or id is still
                    // sent as "", unlike the id and name checks above.
                    app_goods_name?.let { put(TrackPropertyKeys.APP_GOODS_NAME, it) }
                    app_goods_id?.let { put(TrackPropertyKeys.APP_GOODS_ID, it) }
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Multi-select event. Every key is decoded, and every argument is non-null and always sent.
     */
    fun trackMultiSelect(
        selectType: Int, selectId: String, selectName: String, selectCount: Int,
        selectIndex: Int
    ) {
        try {
            track(
                TrackEventNames.MULTI_SELECT,
                JSONObject().apply {
                    put(StringDecoder.decode("", ""), selectType)
                    put(StringDecoder.decode("", ""), selectId)
                    put(StringDecoder.decode("", ""), selectName)
                    put(StringDecoder.decode("", ""), selectCount)
                    put(StringDecoder.decode("", ""), selectIndex)
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun trackEditSave(
        templateId: String?, templateType: Int, templateName: String?, isMulti: Boolean,
        categoryName: String?, templateSource: Int, isUseMulti: Boolean, pageTitle: String?,
        templateIndex: Int, templateLockType: Int, saveSource: String?, saveCount: Int
    ) {
        try {
            val safeTemplateId = templateId.orEmpty()
            val safeTemplateName = templateName.orEmpty()
            val safeSaveSource = saveSource.orEmpty()
            val safeCategoryName = categoryName.orEmpty()
            val safePageTitle = pageTitle.orEmpty()
            // The keys do not follow the parameter names. The category goes under CLASSIFY_NAME,
            // the source under CLASSIFY_ID, the title under TOPIC_NAME, the index under TOPIC_ID,
            // saveSource under CATEGORY_NAME and saveCount under TEMPLATE_INDEX. Because the title
            // is not under PAGE_TITLE, track adds the app name there.
            track(
                TrackEventNames.EDIT_SAVE,
                JSONObject().apply {
                    put(TrackPropertyKeys.TEMPLATE_ID, safeTemplateId)
                    put(TrackPropertyKeys.TEMPLATE_TYPE, templateType)
                    put(TrackPropertyKeys.TEMPLATE_NAME, safeTemplateName)
                    put(TrackPropertyKeys.IS_MULTI_SELECT, isMulti)
                    put(TrackPropertyKeys.CLASSIFY_NAME, safeCategoryName)
                    put(TrackPropertyKeys.CLASSIFY_ID, templateSource)
                    put(TrackPropertyKeys.IS_MULTI_USE, isUseMulti)
                    put(TrackPropertyKeys.TOPIC_NAME, safePageTitle)
                    put(TrackPropertyKeys.TOPIC_ID, templateIndex)
                    put(TrackPropertyKeys.TEMPLATE_LOCK_TYPE, templateLockType)
                    put(TrackPropertyKeys.CATEGORY_NAME, safeSaveSource)
                    put(TrackPropertyKeys.TEMPLATE_INDEX, saveCount)
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Push-shown event. Title and label default to "". pushSource is nullable, so null removes
     * PUSH_SOURCE.
     */
    fun trackPushShow(title: String?, label: String?, pushSource: Int?) {
        val safeTitle = title.orEmpty()
        val safeLabel = label.orEmpty()
        // Encodes the notification switch as 1 when notifications are enabled and 2 otherwise. It
        // is read before the try, so the value reflects the moment of the call.
        val notificationSwitchStatus = if (NotificationState.isNotificationEnabled()) 1 else 2
        try {
            track(
                TrackEventNames.PUSH_SHOW,
                JSONObject().apply {
                    // The push id is read from the AppContext instance on each call. It is sent as
                    // whatever that call returns, and a null would remove the key.
                    put(TrackPropertyKeys.PUSH_ID, AppContext.getInstance().getPushId())
                    put(TrackPropertyKeys.PUSH_TITLE, safeTitle)
                    put(TrackPropertyKeys.PUSH_LABEL, safeLabel)
                    put(TrackPropertyKeys.PUSH_SOURCE, pushSource)
                    put(TrackPropertyKeys.NOTIFICATION_STATUS, notificationSwitchStatus)
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Same payload as trackPushShow, sent under PUSH_OPEN, so a show and its later open report the
     * same id, title, label and switch state.
     */
    fun trackPushOpen(title: String?, label: String?, pushSource: Int?) {
        val safeTitle = title.orEmpty()
        val safeLabel = label.orEmpty()
        val notificationSwitchStatus = if (NotificationState.isNotificationEnabled()) 1 else 2
        try {
            track(
                TrackEventNames.PUSH_OPEN,
                JSONObject().apply {
                    put(TrackPropertyKeys.PUSH_ID, AppContext.getInstance().getPushId())
                    put(TrackPropertyKeys.PUSH_TITLE, safeTitle)
                    put(TrackPropertyKeys.PUSH_LABEL, safeLabel)
                    put(TrackPropertyKeys.PUSH_SOURCE, pushSource)
                    put(TrackPropertyKeys.NOTIFICATION_STATUS, notificationSwitchStatus)
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Guide event with type, id, shown flag and step always sent. The optional name and extra are
     * stored under the TEMPLATE_NAME and TEMPLATE_ID keys.
     */
    fun trackGuideEvent(
        guideType: Int,
        guideId: Int,
        isShown: Boolean,
        guideStep: Int,
        guideName: String? = null,
        guideExtra: String? = null,
    ) {
        val safeGuideName = guideName.orEmpty()
        try {
            track(
                TrackEventNames.GUIDE,
                JSONObject().apply {
                    put(TrackPropertyKeys.GUIDE_TYPE, guideType)
                    put(TrackPropertyKeys.GUIDE_ID, guideId)
                    put(TrackPropertyKeys.IS_GUIDE_SHOWN, isShown)
                    put(TrackPropertyKeys.GUIDE_STEP, guideStep)
                    if (!TextUtils.isEmpty(safeGuideName)) {
                        put(TrackPropertyKeys.TEMPLATE_NAME, safeGuideName)
                    }
                    // guideExtra is not defaulted, so both null and "" skip TEMPLATE_ID.
                    if (!TextUtils.isEmpty(guideExtra)) {
                        put(TrackPropertyKeys.TEMPLATE_ID, guideExtra)
                    }
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Preview event. The name becomes "" when null.
     */
    fun trackPreview(
        previewType: Int,
        previewName: String?,
        previewIndex: Int,
        previewCount: Int,
        previewSource: Int,
        previewTime: Int = -1,
    ) {
        try {
            val safePreviewName = previewName.orEmpty()
            track(
                TrackEventNames.PREVIEW,
                JSONObject().apply {
                    put(TrackPropertyKeys.TEMPLATE_TYPE, previewType)
                    put(TrackPropertyKeys.TEMPLATE_NAME, safePreviewName)
                    put(TrackPropertyKeys.PREVIEW_INDEX, previewIndex)
                    // previewCount is stored under the TEMPLATE_LOCK_TYPE key.
                    put(TrackPropertyKeys.TEMPLATE_LOCK_TYPE, previewCount)
                    put(TrackPropertyKeys.PREVIEW_SOURCE, previewSource)
                    // Only the default -1, or any other negative value, omits PREVIEW_DURATION. A
                    // preview time of 0 is sent.
                    if (previewTime >= 0) {
                        put(TrackPropertyKeys.PREVIEW_DURATION, previewTime)
                    }
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Edit-start event. String fields become "" when null. HAS_WATERMARK is always sent, while the
     * source and try type are added only when 0 or more.
     */
    fun trackTemplateEditStart(
        eventTarget: String?, templateId: String?, templateType: Int, templateName: String?,
        templateLockType: Int, categoryName: String?, templateIndex: Int, templateSource: Int,
        hasWatermark: Boolean, tryType: Int = -1
    ) {
        try {
            val safeEventTarget = eventTarget.orEmpty()
            val safeTemplateName = templateName.orEmpty()
            val safeTemplateId = templateId.orEmpty()
            val safeCategoryName = categoryName.orEmpty()
            track(
                TrackEventNames.TEMPLATE_EDIT_START,
                JSONObject().apply {
                    put(TrackPropertyKeys.TEMPLATE_ID, safeTemplateId)
                    put(TrackPropertyKeys.TEMPLATE_TYPE, templateType)
                    put(TrackPropertyKeys.TEMPLATE_NAME, safeTemplateName)
                    put(TrackPropertyKeys.EVENT_TARGET, safeEventTarget)
                    put(TrackPropertyKeys.TEMPLATE_LOCK_TYPE, templateLockType)
                    put(TrackPropertyKeys.CATEGORY_NAME, safeCategoryName)
                    put(TrackPropertyKeys.TEMPLATE_INDEX, templateIndex)
                    if (templateSource >= 0) {
                        put(TrackPropertyKeys.TEMPLATE_SOURCE, templateSource)
                    }
                    put(TrackPropertyKeys.HAS_WATERMARK, hasWatermark)
                    if (tryType >= 0) {
                        put(TrackPropertyKeys.TRY_TYPE, tryType)
                    }
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Edit-exit event. It has no TEMPLATE_ID field. extraInfo is always written, as "" when null.
     */
    fun trackTemplateEditExit(
        eventTarget: String?, templateType: Int, templateName: String?, templateLockType: Int,
        categoryName: String?, templateIndex: Int, templateSource: Int, hasWatermark: Boolean,
        tryType: Int = -1, extraType: Int = -1, extraInfo: String? = null, extraIndex: Int = -1
    ) {
        val safeEventTarget = eventTarget.orEmpty()
        val safeTemplateName = templateName.orEmpty()
        val safeCategoryName = categoryName.orEmpty()
        val safeExtraInfo = extraInfo.orEmpty()
        try {
            track(
                TrackEventNames.TEMPLATE_EDIT_EXIT,
                JSONObject().apply {
                    put(TrackPropertyKeys.TEMPLATE_TYPE, templateType)
                    put(TrackPropertyKeys.TEMPLATE_NAME, safeTemplateName)
                    put(TrackPropertyKeys.EVENT_TARGET, safeEventTarget)
                    put(TrackPropertyKeys.TEMPLATE_LOCK_TYPE, templateLockType)
                    put(TrackPropertyKeys.CATEGORY_NAME, safeCategoryName)
                    put(TrackPropertyKeys.TEMPLATE_INDEX, templateIndex)
                    if (templateSource >= 0) {
                        put(TrackPropertyKeys.TEMPLATE_SOURCE, templateSource)
                    }
                    put(TrackPropertyKeys.HAS_WATERMARK, hasWatermark)
                    put(TrackPropertyKeys.EXTRA_INFO, safeExtraInfo)
                    // Each of tryType, extraIndex and extraType is guarded on its own. For
                    // example, extraType=0 with the other two left at -1 adds only EXTRA_TYPE.
                    if (tryType >= 0) {
                        put(TrackPropertyKeys.TRY_TYPE, tryType)
                    }
                    if (extraIndex >= 0) {
                        put(TrackPropertyKeys.EXTRA_INDEX, extraIndex)
                    }
                    if (extraType >= 0) {
                        put(TrackPropertyKeys.EXTRA_TYPE, extraType)
                    }
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Edit-done event. Unlike the edit start and exit events, source and edit time are always
     * written, so the default -1 is sent as -1 under EDIT_SOURCE and EDIT_TIME.
     */
    fun trackTemplateEditDone(
        isEdited: Boolean, templateId: String?, templateType: Int, templateName: String?,
        templateLockType: Int, categoryName: String?, templateIndex: Int, templateSource: Int = -1,
        editTime: Int = -1
    ) {
        try {
            val safeTemplateId = templateId.orEmpty()
            val safeTemplateName = templateName.orEmpty()
            val safeCategoryName = categoryName.orEmpty()
            track(
                TrackEventNames.TEMPLATE_EDIT_DONE,
                JSONObject().apply {
                    put(TrackPropertyKeys.IS_EDITED, isEdited)
                    put(TrackPropertyKeys.TEMPLATE_ID, safeTemplateId)
                    put(TrackPropertyKeys.TEMPLATE_TYPE, templateType)
                    put(TrackPropertyKeys.TEMPLATE_NAME, safeTemplateName)
                    put(TrackPropertyKeys.TEMPLATE_LOCK_TYPE, templateLockType)
                    put(TrackPropertyKeys.CATEGORY_NAME, safeCategoryName)
                    put(TrackPropertyKeys.TEMPLATE_INDEX, templateIndex)
                    put(TrackPropertyKeys.EDIT_SOURCE, templateSource)
                    put(TrackPropertyKeys.EDIT_TIME, editTime)
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Status event with id and name defaulted to "" and the status integer passed unchanged.
     */
    fun trackTemplateStatus(
        templateId: String?, templateType: Int, templateName: String?, templateStatus: Int
    ) {
        try {
            val safeTemplateId = templateId.orEmpty()
            val safeTemplateName = templateName.orEmpty()
            track(
                TrackEventNames.TEMPLATE_STATUS,
                JSONObject().apply {
                    put(TrackPropertyKeys.TEMPLATE_ID, safeTemplateId)
                    put(TrackPropertyKeys.TEMPLATE_TYPE, templateType)
                    put(TrackPropertyKeys.TEMPLATE_NAME, safeTemplateName)
                    put(TrackPropertyKeys.TEMPLATE_STATUS, templateStatus)
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Play event. The source and try type are added only when 0 or more, so a call with both left
     * negative sends only id, type, name and lock type.
     */
    fun trackTemplatePlay(
        templateId: String?, templateType: Int, templateName: String?, templateSource: Int,
        templateLockType: Int, tryType: Int = -1
    ) {
        try {
            val safeTemplateId = templateId.orEmpty()
            val safeTemplateName = templateName.orEmpty()
            track(
                TrackEventNames.TEMPLATE_PLAY,
                JSONObject().apply {
                    put(TrackPropertyKeys.TEMPLATE_ID, safeTemplateId)
                    put(TrackPropertyKeys.TEMPLATE_TYPE, templateType)
                    put(TrackPropertyKeys.TEMPLATE_NAME, safeTemplateName)
                    put(TrackPropertyKeys.TEMPLATE_LOCK_TYPE, templateLockType)
                    if (templateSource >= 0) {
                        put(TrackPropertyKeys.TEMPLATE_SOURCE, templateSource)
                    }
                    if (tryType >= 0) {
                        put(TrackPropertyKeys.TRY_TYPE, tryType)
                    }
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Category tap under decoded keys. All three arguments are non-null and always sent.
     */
    fun trackCategoryTap(categoryType: Int, categoryName: String, categoryId: String) {
        try {
            track(
                TrackEventNames.CATEGORY_TAP,
                JSONObject().apply {
                    put(StringDecoder.decode("", ""), categoryType)
                    put(StringDecoder.decode("", ""), categoryName)
                    put(StringDecoder.decode("", ""), categoryId)
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Category view event. The name goes under CLASSIFY_NAME, the id under CLASSIFY_ID and the
     * category type under TEMPLATE_TYPE.
     */
    fun trackCategoryView(categoryName: String?, categoryId: Int, categoryType: Int) {
        try {
            val safeCategoryName = categoryName.orEmpty()
            track(
                TrackEventNames.CATEGORY_VIEW,
                JSONObject().apply {
                    put(TrackPropertyKeys.CLASSIFY_NAME, safeCategoryName)
                    put(TrackPropertyKeys.CLASSIFY_ID, categoryId)
                    put(TrackPropertyKeys.TEMPLATE_TYPE, categoryType)
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Font choice event. fontName and fontColor become "" when null, and bgColor is added only
     * when it is non-empty.
     */
    fun trackFontChoose(
        templateType: Int?, fontName: String?, fontIndex: Int, fontColor: String?,
        bgColor: String? = null
    ) {
        val safeFontName = fontName.orEmpty()
        try {
            val safeFontColor = fontColor.orEmpty()
            track(
                TrackEventNames.FONT_CHOOSE,
                JSONObject().apply {
                    // The nullable templateType is stored under the TEMPLATE_NAME key, and a null
                    // removes it.
                    put(TrackPropertyKeys.TEMPLATE_NAME, templateType)
                    put(StringDecoder.decode("", ""), safeFontName)
                    put(StringDecoder.decode("", ""), fontIndex)
                    put(StringDecoder.decode("", ""), safeFontColor)
                    if (!TextUtils.isEmpty(bgColor)) {
                        put(StringDecoder.decode("", ""), bgColor)
                    }
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /** 模板编辑页里的一次编辑（旋转、翻转、复位……），[eventTarget] 为编辑项 */
    fun trackTemplateEvent(
        templateId: String?, templateType: Int, templateName: String?, categoryName: String?,
        templateSource: Int, eventTarget: String?, templateLockType: Int
    ) {
        try {
            // Uses TrackEventNames.PIC_EDIT, the same event name as trackPicEdit. The two are told
            // apart only by fields such as TEMPLATE_ID and EVENT_TARGET, which trackPicEdit never
            // writes.
            track(
                TrackEventNames.PIC_EDIT,
                JSONObject().apply {
                    put(TrackPropertyKeys.TEMPLATE_ID, templateId.orEmpty())
                    put(TrackPropertyKeys.TEMPLATE_TYPE, templateType)
                    put(TrackPropertyKeys.TEMPLATE_NAME, templateName.orEmpty())
                    put(TrackPropertyKeys.CATEGORY_NAME, categoryName.orEmpty())
                    put(TrackPropertyKeys.TEMPLATE_SOURCE, templateSource)
                    put(TrackPropertyKeys.EVENT_TARGET, eventTarget.orEmpty())
                    put(TrackPropertyKeys.TEMPLATE_LOCK_TYPE, templateLockType)
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Picture edit event. The name goes under CATEGORY_NAME and the count under SELECT_COUNT.
     */
    fun trackPicEdit(
        picType: Int,
        picName: String?,
        picNums: Int,
        picIndex: Int = 0,
        picAddress: String? = null
    ) {
        try {
            val safePicName = picName.orEmpty()
            track(
                TrackEventNames.PIC_EDIT,
                JSONObject().apply {
                    put(TrackPropertyKeys.TEMPLATE_TYPE, picType)
                    put(TrackPropertyKeys.CATEGORY_NAME, safePicName)
                    put(TrackPropertyKeys.SELECT_COUNT, picNums)
                    // Indexes are kept only when greater than 0, so the default 0 leaves
                    // SELECT_INDEX out.
                    if (picIndex > 0) {
                        put(TrackPropertyKeys.SELECT_INDEX, picIndex)
                    }
                    // A non-null address, even "", is written as PAGE_TITLE. A null address lets
                    // track use the app name.
                    if (picAddress != null) {
                        put(TrackPropertyKeys.PAGE_TITLE, picAddress)
                    }
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Same fields as trackPicEdit, with no index, sent under PIC_SELECT. trackSelectResult also
     * sends under this event name.
     */
    fun trackPicSelect(
        picType: Int,
        picName: String?,
        picNums: Int,
        picAddress: String? = null
    ) {
        try {
            val safePicName = picName.orEmpty()
            track(
                TrackEventNames.PIC_SELECT,
                JSONObject().apply {
                    put(TrackPropertyKeys.TEMPLATE_TYPE, picType)
                    put(TrackPropertyKeys.CATEGORY_NAME, safePicName)
                    put(TrackPropertyKeys.SELECT_COUNT, picNums)
                    if (picAddress != null) {
                        put(TrackPropertyKeys.PAGE_TITLE, picAddress)
                    }
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Search event under a decoded name. The keyword is stored as PAGE_TITLE, so an empty keyword
     * is sent as "" and never replaced with the app name.
     */
    fun trackSearch(
        keyword: String, resultType: String, resultId: String
    ) {
        try {
            track(
                StringDecoder.decode("", ""),
                JSONObject().apply {
                    put(TrackPropertyKeys.PAGE_TITLE, keyword)
                    put(TrackPropertyKeys.EVENT_NAME, resultType)
                    put(TrackPropertyKeys.EVENT_TARGET, resultId)
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the switch state under one decoded key. track adds the app name as PAGE_TITLE.
     */
    fun trackSwitchSetting(isOn: Boolean) {
        try {
            track(TrackEventNames.SWITCH_SETTING, JSONObject().apply {
                put(StringDecoder.decode("", ""), isOn)
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Feedback event under decoded keys with all three values always sent.
     */
    fun trackFeedback(
        feedbackType: Int, feedbackId: String, feedbackContent: String
    ) {
        try {
            track(
                TrackEventNames.FEEDBACK,
                JSONObject().apply {
                    put(StringDecoder.decode("", ""), feedbackType)
                    put(StringDecoder.decode("", ""), feedbackId)
                    put(StringDecoder.decode("", ""), feedbackContent)
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Tab click under decoded keys with index, name and id always sent.
     */
    fun trackTabClick(tabIndex: Int, tabName: String, tabId: String) {
        try {
            track(
                TrackEventNames.TAB_CLICK,
                JSONObject().apply {
                    put(StringDecoder.decode("", ""), tabIndex)
                    put(StringDecoder.decode("", ""), tabName)
                    put(StringDecoder.decode("", ""), tabId)
                })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Share event. A null shareType removes SHARE_TYPE. A non-empty shareTarget is stored as
     * PAGE_TITLE; otherwise track uses the app name.
     */
    fun trackShare(shareType: String?, shareTarget: String? = null) {
        try {
            track(TrackEventNames.SHARE, JSONObject().apply {
                put(TrackPropertyKeys.SHARE_TYPE, shareType)
                if (!TextUtils.isEmpty(shareTarget)) {
                    put(TrackPropertyKeys.PAGE_TITLE, shareTarget)
                }
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Share-panel event. Both values are added only when non-empty, so trackShareShow(null) sends
     * just the app-name PAGE_TITLE.
     */
    fun trackShareShow(shareType: String?, shareTarget: String? = null) {
        try {
            track(TrackEventNames.SHARE_SHOW, JSONObject().apply {
                if (!TextUtils.isEmpty(shareType)) {
                    put(TrackPropertyKeys.SHARE_TYPE, shareType)
                }
                if (!TextUtils.isEmpty(shareTarget)) {
                    put(TrackPropertyKeys.PAGE_TITLE, shareTarget)
                }
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Rating event with both integers always sent.
     */
    fun trackRating(ratingScore: Int, ratingCount: Int) {
        try {
            track(TrackEventNames.RATING, JSONObject().apply {
                put(TrackPropertyKeys.RATING_SCORE, ratingScore)
                put(TrackPropertyKeys.RATING_COUNT, ratingCount)
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Favorite event. The id goes under TOPIC_NAME, the type under TOPIC_ID and the index under
     * TEMPLATE_TYPE. A null id becomes "".
     */
    fun trackFavorite(favoriteId: String?, favoriteType: Int, favoriteIndex: Int) {
        try {
            val safeFavoriteId = favoriteId.orEmpty()
            track(TrackEventNames.FAVORITE, JSONObject().apply {
                put(TrackPropertyKeys.TOPIC_NAME, safeFavoriteId)
                put(TrackPropertyKeys.TOPIC_ID, favoriteType)
                put(TrackPropertyKeys.TEMPLATE_TYPE, favoriteIndex)
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Mute event. Null lock type, index or source each remove their keys. The default source -1 is
     * sent, and the mute flag goes under a decoded key.
     */
    fun trackTemplateMute(
        templateId: String?, templateName: String?, templateLockType: Int?, categoryName: String?,
        templateIndex: Int?, templateSource: Int? = -1, isMute: Boolean
    ) {
        try {
            val safeTemplateId = templateId.orEmpty()
            val safeTemplateName = templateName.orEmpty()
            val safeCategoryName = categoryName.orEmpty()
            track(TrackEventNames.TEMPLATE_MUTE, JSONObject().apply {
                put(TrackPropertyKeys.TEMPLATE_ID, safeTemplateId)
                put(TrackPropertyKeys.TEMPLATE_NAME, safeTemplateName)
                put(TrackPropertyKeys.TEMPLATE_LOCK_TYPE, templateLockType)
                put(TrackPropertyKeys.CATEGORY_NAME, safeCategoryName)
                put(TrackPropertyKeys.TEMPLATE_INDEX, templateIndex)
                put(TrackPropertyKeys.TEMPLATE_SOURCE, templateSource)
                put(StringDecoder.decode("", ""), isMute)
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Finish event. A null templateSource removes TEMPLATE_SOURCE, while any integer, including a
     * negative one, is sent.
     */
    fun trackTemplateFinish(
        templateId: String?, templateType: Int, templateName: String?, templateSource: Int?
    ) {
        try {
            val safeTemplateId = templateId.orEmpty()
            val safeTemplateName = templateName.orEmpty()
            track(TrackEventNames.TEMPLATE_FINISH, JSONObject().apply {
                put(TrackPropertyKeys.TEMPLATE_ID, safeTemplateId)
                put(TrackPropertyKeys.TEMPLATE_NAME, safeTemplateName)
                put(TrackPropertyKeys.TEMPLATE_TYPE, templateType)
                put(TrackPropertyKeys.TEMPLATE_SOURCE, templateSource)
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Ad event under a decoded name. It is told apart from the five-argument trackAdEvent overload
     * by its Int first parameter. The name is added only when non-null.
     */
    fun trackAdEvent(adType: Int, adName: String?) {
        try {
            track(StringDecoder.decode("", ""), JSONObject().apply {
                put(StringDecoder.decode("", ""), adType)
                if (adName != null) put(StringDecoder.decode("", ""), adName)
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun trackDeviceInfo() {
        try {
            // Reads the device id and the ad-allowed state at call time and sends them under
            // DEVICE_INFO.
            track(TrackEventNames.DEVICE_INFO, JSONObject().apply {
                put(TrackPropertyKeys.DEVICE_ID, DeviceIdUtil.getDeviceId(AppContext.getInstance()))
                put(TrackPropertyKeys.IS_AD_ALLOWED, UserVipManager.isAdAllowed())
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Dialog event under a decoded name. content is added only when non-null, so "" is still sent.
     */
    fun trackDialogShow(type: Int, content: String?) {
        try {
            val safeContent = content
            track(StringDecoder.decode("", ""), JSONObject().apply {
                put(StringDecoder.decode("", ""), type)
                if (safeContent != null) put(StringDecoder.decode("", ""), safeContent)
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Popup event keyed by an Int type, which sets it apart from the String overload further down.
     * A null name becomes "", and a null source becomes DEFAULT_POPUP_SOURCE.
     */
    fun trackPopupEvent(popupType: Int, popupName: String?, popupSource: String?) {
        val safePopupName = popupName.orEmpty()
        val safePopupSource = popupSource ?: DEFAULT_POPUP_SOURCE
        try {
            track(TrackEventNames.POPUP, JSONObject().apply {
                put(StringDecoder.decode("", ""), popupType)
                put(StringDecoder.decode("", ""), safePopupName)
                put(StringDecoder.decode("", ""), safePopupSource)
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun trackLaunchAction(actionId: Int, actionType: Int, extra: String? = null) {
        // Only reads this flag, which defaults to true. Nothing here sets it, so the value sent
        // depends on code elsewhere that writes the same preference.
        val isFirstAction = PreferenceHelper.getBoolean(StringDecoder.decode("", ""), true)
        try {
            track(TrackEventNames.LAUNCH_ACTION, JSONObject().apply {
                put(TrackPropertyKeys.ACTION_ID, actionId)
                put(TrackPropertyKeys.ACTION_TYPE, actionType)
                put(TrackPropertyKeys.IS_FIRST_ACTION, isFirstAction)
                // Only action type 14 carries the extra value.
                if (actionType == 14 && !TextUtils.isEmpty(extra)) {
                    put(TrackPropertyKeys.ACTION_EXTRA, extra)
                }
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Adds a listener to the shared SDK instance when the flag, which defaults to true, is set.
     * This method never changes the flag, so each call that passes the check registers another new
     * SensorsEventListener.
     */
    fun registerEventListener() {
        if (!PreferenceHelper.getBoolean(StringDecoder.decode("", ""), true)) return
        val eventListener = SensorsEventListener()
        SensorsDataAPI.sharedInstance().addEventListener(eventListener)
        EventTracker.d(TAG, StringDecoder.decode("", ""))
    }

    /**
     * Registers a super property, which the SDK attaches to later events. The value is replaced on
     * the next registration under the same key.
     */
    fun registerUserProperty(resolution: String) {
        val safeResolution = resolution
        try {
            SensorsDataAPI.sharedInstance().registerSuperProperties(JSONObject().apply {
                put(StringDecoder.decode("", ""), safeResolution)
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Registers two super properties in one call. Keys registered here and in initAnalytics live
     * in the same super-property set.
     */
    fun registerSuperProperty(type: Int, value: String) {
        try {
            SensorsDataAPI.sharedInstance().registerSuperProperties(JSONObject().apply {
                put(StringDecoder.decode("", ""), type)
                put(StringDecoder.decode("", ""), value)
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Setup order matters. The once-only user profile is written first, then the channel super
     * properties are registered, so events sent afterwards carry them.
     */
    fun initAnalytics(application: Application) {
        val safeContext = application
        try {
            // Channel code and info are read once and used for both the profile and the super
            // properties. A null value removes its key in both.
            val channelCode = ChannelConfig.getChannel(safeContext)
            val channelInfo = ChannelInfo.get()
            initUserProfile(channelCode, channelInfo)
            val superProperties = JSONObject().apply {
                put(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                put(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                put(StringDecoder.decode("", ""), channelCode)
                put(StringDecoder.decode("", ""), channelCode)
                put(StringDecoder.decode("", ""), channelInfo)
                put(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                put(StringDecoder.decode("", ""), ChannelConfig.getCustomChannel())
            }
            SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties)
            EventTracker.d(TAG, StringDecoder.decode("", ""))
        } catch (e: Exception) {
            // Any exception, including one from initUserProfile or ChannelConfig, skips the
            // super-property registration. It is logged with TAG, the decoded prefix and the
            // exception's string form.
            EventTracker.e(TAG, StringDecoder.decode("", "") + e)
        }
    }

    /**
     * Every event built in this object passes through here. The passed JSONObject is changed in
     * place.
     */
    fun track(eventName: String, properties: JSONObject) {
        // has() is true even for an empty string. For example, PAGE_TITLE="" is kept as "", while
        // a missing key, or one removed by putting null, becomes AppUtils.getAppName().
        if (!properties.has(TrackPropertyKeys.PAGE_TITLE)) properties.put(TrackPropertyKeys.PAGE_TITLE, AppUtils.getAppName())
        // No try block here, so a failure from the SDK call reaches the caller of track. For the
        // wrapped methods above, only JSONException is caught.
        SensorsDataAPI.sharedInstance().track(eventName, properties)
    }

    fun trackLaunchFrom(source: String) {
        // JSONObject.put returns the same object, so the property is built in one expression.
        // These short senders have no try block, so a JSONException would reach the caller.
        track(TrackEventNames.APP_LAUNCH, JSONObject().put(TrackPropertyKeys.LAUNCH_SOURCE, source))
    }

    fun trackSplashEvent(action: String) {
        track(TrackEventNames.SPLASH, JSONObject().put(TrackPropertyKeys.ACTION, action))
    }

    fun trackPrivacyRejected() {
        // Sends the same event and key as trackPrivacyChoice(false).
        track(TrackEventNames.PRIVACY_DIALOG, JSONObject().put(TrackPropertyKeys.AGREED, false))
    }

    fun trackPrivacyChoice(agreed: Boolean) {
        track(TrackEventNames.PRIVACY_DIALOG, JSONObject().put(TrackPropertyKeys.AGREED, agreed))
    }

    fun trackChannelResult(result: String) {
        track(TrackEventNames.CHANNEL_RESULT, JSONObject().put(TrackPropertyKeys.RESULT, result))
    }

    fun trackSplashVideoPlay(played: Boolean) {
        // Stores a Boolean under RESULT, while trackChannelResult stores a String under the same
        // key.
        track(TrackEventNames.SPLASH_VIDEO, JSONObject().put(TrackPropertyKeys.RESULT, played))
    }

    /**
     * The caller chooses the event name. Null source, type or error message remove their keys,
     * while productId is always sent.
     */
    fun trackAdEvent(eventName: String, adSource: String?, adType: String?, productId: String, errorMsg: String?) {
        track(eventName, JSONObject().apply {
            put(TrackPropertyKeys.AD_SOURCE, adSource)
            put(TrackPropertyKeys.AD_TYPE, adType)
            put(TrackPropertyKeys.PRODUCT_ID, productId)
            put(TrackPropertyKeys.ERROR_MESSAGE, errorMsg)
        })
    }

    /**
     * Sends under the caller's event name with id, position and a Long timestamp taken as given.
     */
    fun trackEvent(eventName: String, templateId: String, position: Int, timestamp: Long) {
        track(eventName, JSONObject().apply {
            put(TrackPropertyKeys.TEMPLATE_ID, templateId)
            put(TrackPropertyKeys.POSITION, position)
            put(TrackPropertyKeys.TIMESTAMP, timestamp)
        })
    }

    /**
     * The category argument is the event name. label, action, value and extra become properties.
     */
    fun onEvent(label: String, category: String, value: Int, action: String, extra: Int) {
        track(category, JSONObject().apply {
            put(TrackPropertyKeys.LABEL, label)
            put(TrackPropertyKeys.ACTION, action)
            put(TrackPropertyKeys.VALUE, value)
            put(TrackPropertyKeys.EXTRA, extra)
        })
    }

    /**
     * Button click with page, button and extra, all non-null and always present.
     */
    fun trackButtonClick(pageName: String, buttonName: String, extra: String) {
        track(TrackEventNames.BUTTON_CLICK, JSONObject().apply {
            put(TrackPropertyKeys.PAGE_NAME, pageName)
            put(TrackPropertyKeys.BUTTON_NAME, buttonName)
            put(TrackPropertyKeys.EXTRA, extra)
        })
    }

    /**
     * Page event with page name and extra. trackShow, trackWheelReward and the info overload send
     * under the same PAGE_EVENT name.
     */
    fun trackPageEvent(pageName: String, extra: String) {
        track(TrackEventNames.PAGE_EVENT, JSONObject().apply {
            put(TrackPropertyKeys.PAGE_NAME, pageName)
            put(TrackPropertyKeys.EXTRA, extra)
        })
    }

    /**
     * Popup event keyed by name. Shared by trackClose, trackPopupShow, trackPopupClick, onPopView
     * and onPopViewClick. A null source becomes DEFAULT_POPUP_SOURCE.
     */
    fun trackPopupEvent(popupName: String, action: String, popupSource: String?) {
        track(TrackEventNames.POPUP, JSONObject().apply {
            put(TrackPropertyKeys.POPUP_NAME, popupName)
            put(TrackPropertyKeys.ACTION, action)
            put(TrackPropertyKeys.POPUP_SOURCE, popupSource ?: DEFAULT_POPUP_SOURCE)
        })
    }

    fun trackVipEntry(pageName: String, position: String, trackInfo: VideoEffectTrackInfo?) {
        // Sends only the page name and position, with no template fields.
        track(TrackEventNames.VIP_EVENT, JSONObject().apply {
            put(TrackPropertyKeys.PAGE_NAME, pageName)
            put(TrackPropertyKeys.POSITION, position)
        })
    }

    /** 当前特效（模板）的埋点信息：进入模板时设置，之后的特效事件都带上它 */
    var trackInfo: VideoEffectTrackInfo? = null

    /**
     * A property named trackInfo already produces JVM methods getTrackInfo and setTrackInfo.
     * Renaming this function for the JVM avoids a signature clash, so Java callers see it as
     * currentTrackInfo.
     */
    @JvmName("currentTrackInfo")
    fun getTrackInfo(): VideoEffectTrackInfo? = trackInfo

    /**
     * Renamed for the JVM for the same reason, and seen from Java as changeTrackInfo. It has the
     * same effect as assigning trackInfo or calling trackVideoEffect(info).
     */
    @JvmName("changeTrackInfo")
    fun setTrackInfo(info: VideoEffectTrackInfo?) {
        // The field is a plain var on the singleton with no locking. The latest write on any path
        // is what trackMaterialEvent, trackAd and trackWallpaperSuccess read next.
        trackInfo = info
    }

    /** 对作品的操作（如删除）：作品 id、操作、名称、制作状态 */
    fun trackPageLeave(workId: String?, action: Int, name: String?, state: Int) {
        // Sent under a decoded event name. A null workId or name removes its key, while action and
        // state are always sent.
        track(StringDecoder.decode("", ""), JSONObject().apply {
            put(TrackPropertyKeys.TEMPLATE_ID, workId)
            put(TrackPropertyKeys.ACTION, action)
            put(TrackPropertyKeys.TEMPLATE_NAME, name)
            put(TrackPropertyKeys.EXTRA, state)
        })
    }

    /**
     * Builds a new object on each call, so callers can add their own keys without affecting other
     * events. Keys the caller puts later with the same name replace these.
     */
    private fun trackInfoProperties(info: VideoEffectTrackInfo?): JSONObject = JSONObject().apply {
        // A null info gives an empty object rather than null, so callers can always chain apply.
        if (info == null) return@apply
        put(TrackPropertyKeys.TEMPLATE_LOCK_TYPE, info.lockType)
        put(TrackPropertyKeys.TEMPLATE_TYPE, info.templateType)
        put(TrackPropertyKeys.CATEGORY_NAME, info.templateCategory)
        put(TrackPropertyKeys.TEMPLATE_NAME, info.templateName)
        put(TrackPropertyKeys.TEMPLATE_ID, info.templateId)
    }

    /**
     * Sends no properties of its own. track still adds the app name as PAGE_TITLE.
     */
    fun trackEvent(eventName: String) {
        track(eventName, JSONObject())
    }

    /**
     * source defaults to "" and is always written, so the event carries an empty SOURCE instead of
     * leaving the key out.
     */
    fun trackPageShow(pageName: String, source: String = "", info: VideoEffectTrackInfo? = null) {
        track(TrackEventNames.PAGE_SHOW, trackInfoProperties(info).apply {
            put(TrackPropertyKeys.PAGE_NAME, pageName)
            put(TrackPropertyKeys.SOURCE, source)
        })
    }

    /**
     * Page click with an empty page name, no extra, an empty source and no template fields.
     */
    fun trackClick(clickName: String) {
        trackPageClick("", clickName)
    }

    /**
     * Shared click sender used by many wrappers below. A null extra removes EXTRA, while pageName,
     * clickName and source are always written.
     */
    fun trackPageClick(
        pageName: String,
        clickName: String,
        extra: String? = null,
        source: String = "",
        info: VideoEffectTrackInfo? = null
    ) {
        track(TrackEventNames.PAGE_CLICK, trackInfoProperties(info).apply {
            put(TrackPropertyKeys.PAGE_NAME, pageName)
            put(TrackPropertyKeys.CLICK_NAME, clickName)
            put(TrackPropertyKeys.EXTRA, extra)
            put(TrackPropertyKeys.SOURCE, source)
        })
    }

    /**
     * Effect event with template fields from the argument. A null error message or user id leaves
     * its key out.
     */
    fun trackEffectEvent(eventName: String, trackInfo: VideoEffectTrackInfo?, errorMsg: String? = null, userId: String? = null) {
        track(eventName, trackInfoProperties(trackInfo).apply {
            put(TrackPropertyKeys.ERROR_MESSAGE, errorMsg)
            put(TrackPropertyKeys.USER_ID, userId)
        })
    }

    /**
     * Same as the other overload but adds ACTION and EXTRA in place of USER_ID. extra and errorMsg
     * are removed when null.
     */
    fun trackEffectEvent(eventName: String, action: String, extra: String?, errorMsg: String?, info: VideoEffectTrackInfo?) {
        track(eventName, trackInfoProperties(info).apply {
            put(TrackPropertyKeys.ACTION, action)
            put(TrackPropertyKeys.EXTRA, extra)
            put(TrackPropertyKeys.ERROR_MESSAGE, errorMsg)
        })
    }

    fun trackVideoEffect(eventName: String, action: String, info: VideoEffectTrackInfo) {
        // Effect event with only the action and template fields, since null extra and error leave
        // their keys out.
        trackEffectEvent(eventName, action, null, null, info)
    }

    fun trackMaterialEvent(pageName: String, action: String, extra: String?, source: String) {
        // Takes the template fields from the shared trackInfo field at call time, not from an
        // argument. It reports whatever effect was last stored, or none if the field is null.
        track(TrackEventNames.MATERIAL, trackInfoProperties(trackInfo).apply {
            put(TrackPropertyKeys.PAGE_NAME, pageName)
            put(TrackPropertyKeys.ACTION, action)
            put(TrackPropertyKeys.EXTRA, extra)
            put(TrackPropertyKeys.SOURCE, source)
        })
    }

    /**
     * Button click with source. A null source removes SOURCE. The two-argument trackClick calls
     * this with null.
     */
    fun trackClick(pageName: String, elementName: String, source: String?) {
        track(TrackEventNames.BUTTON_CLICK, JSONObject().apply {
            put(TrackPropertyKeys.PAGE_NAME, pageName)
            put(TrackPropertyKeys.BUTTON_NAME, elementName)
            put(TrackPropertyKeys.SOURCE, source)
        })
    }

    fun trackElementClick(elementName: String) {
        // Button click with only the element name. The page name is absent, and PAGE_TITLE comes
        // from track.
        track(TrackEventNames.BUTTON_CLICK, JSONObject().put(TrackPropertyKeys.BUTTON_NAME, elementName))
    }

    /** 页面 [pageName] 上元素 [elementName] 的点击 */
    fun trackElementClick(pageName: String, elementName: String, extra: String?) = trackClick(pageName, elementName, extra)

    /** 表情素材下载结果 */
    fun trackExport(
        templateId: String?, templateType: Int, templateName: String?, templateLockType: Int, categoryName: String?,
        templateIndex: Int, templateSource: Int, success: Boolean, duration: Long
    ) = trackTemplateProps("material_download", TrackPropertyKeys.TEMPLATE_ID to templateId,
        TrackPropertyKeys.TEMPLATE_TYPE to templateType, TrackPropertyKeys.TEMPLATE_NAME to templateName,
        TrackPropertyKeys.TEMPLATE_LOCK_TYPE to templateLockType, TrackPropertyKeys.CATEGORY_NAME to categoryName,
        TrackPropertyKeys.TEMPLATE_INDEX to templateIndex, TrackPropertyKeys.TEMPLATE_SOURCE to templateSource,
        "is_success" to success, "duration" to duration)

    /** 编辑页展示模板 */
    fun trackTemplateShow(templateId: String?, templateType: Int, templateName: String?, templateSource: Int, templateLockType: Int) =
        trackTemplateProps("template_show", TrackPropertyKeys.TEMPLATE_ID to templateId,
            TrackPropertyKeys.TEMPLATE_TYPE to templateType, TrackPropertyKeys.TEMPLATE_NAME to templateName,
            TrackPropertyKeys.TEMPLATE_SOURCE to templateSource, TrackPropertyKeys.TEMPLATE_LOCK_TYPE to templateLockType)

    /** 表情文字输入确认 */
    fun trackTextConfirm(
        templateId: String?, templateType: Int, templateName: String?, categoryName: String?, templateIndex: Int,
        action: String, templateLockType: Int
    ) = trackTemplateProps("text_confirm", TrackPropertyKeys.TEMPLATE_ID to templateId,
        TrackPropertyKeys.TEMPLATE_TYPE to templateType, TrackPropertyKeys.TEMPLATE_NAME to templateName,
        TrackPropertyKeys.CATEGORY_NAME to categoryName, TrackPropertyKeys.TEMPLATE_INDEX to templateIndex,
        TrackPropertyKeys.ACTION to action, TrackPropertyKeys.TEMPLATE_LOCK_TYPE to templateLockType)

    /** 点击制作：编辑次数（图片、文字、贴纸、滤镜、颜色、字体） */
    fun trackMakeClick(
        templateId: String?, templateType: Int, templateName: String?, picCount: Int, textCount: Int, stickerCount: Int,
        filterCount: Int, colorCount: Int, fontCount: Int, templateLockType: Int?, categoryName: String?,
        templateIndex: Int, templateSource: Int
    ) = trackTemplateProps("make_click", *editProperties(templateId, templateType, templateName, picCount, textCount,
        stickerCount, filterCount, colorCount, fontCount, templateLockType, categoryName, templateIndex, templateSource))

    /** 合成结果，带耗时和编辑次数 */
    fun trackMergeResult(
        success: Boolean, duration: Long, templateId: String?, templateType: Int, templateName: String?, picCount: Int,
        textCount: Int, stickerCount: Int, filterCount: Int, colorCount: Int, fontCount: Int, templateLockType: Int?,
        categoryName: String?, templateIndex: Int, templateSource: Int
    ) = trackTemplateProps("merge_result", "is_success" to success, "duration" to duration,
        *editProperties(templateId, templateType, templateName, picCount, textCount, stickerCount, filterCount,
            colorCount, fontCount, templateLockType, categoryName, templateIndex, templateSource))

    /** 合成结果上报（与 trackMergeResult 同参） */
    fun report(
        success: Boolean, duration: Long, templateId: String?, templateType: Int, templateName: String?, picCount: Int,
        textCount: Int, stickerCount: Int, filterCount: Int, colorCount: Int, fontCount: Int, templateLockType: Int?,
        categoryName: String?, templateIndex: Int, templateSource: Int
    ) = trackTemplateProps("merge_report", "is_success" to success, "duration" to duration,
        *editProperties(templateId, templateType, templateName, picCount, textCount, stickerCount, filterCount,
            colorCount, fontCount, templateLockType, categoryName, templateIndex, templateSource))

    /**
     * Returns the 13 key-value pairs shared by make_click, merge_result and merge_report. Callers
     * spread them into trackTemplateProps with *, which turns nulls into "".
     */
    private fun editProperties(
        templateId: String?, templateType: Int, templateName: String?, picCount: Int, textCount: Int, stickerCount: Int,
        filterCount: Int, colorCount: Int, fontCount: Int, templateLockType: Int?, categoryName: String?,
        templateIndex: Int, templateSource: Int
    ): Array<Pair<String, Any?>> = arrayOf(TrackPropertyKeys.TEMPLATE_ID to templateId,
        TrackPropertyKeys.TEMPLATE_TYPE to templateType, TrackPropertyKeys.TEMPLATE_NAME to templateName,
        "pic_count" to picCount, "text_count" to textCount, "sticker_count" to stickerCount,
        "filter_count" to filterCount, "color_count" to colorCount, "font_count" to fontCount,
        TrackPropertyKeys.TEMPLATE_LOCK_TYPE to templateLockType, TrackPropertyKeys.CATEGORY_NAME to categoryName,
        TrackPropertyKeys.TEMPLATE_INDEX to templateIndex, TrackPropertyKeys.TEMPLATE_SOURCE to templateSource)

    /** 删除本地作品 */
    fun trackCreationDelete(templateId: String?, templateType: Int, templateName: String?, source: Int) =
        trackTemplateProps("creation_delete", TrackPropertyKeys.TEMPLATE_ID to templateId,
            TrackPropertyKeys.TEMPLATE_TYPE to templateType, TrackPropertyKeys.TEMPLATE_NAME to templateName,
            TrackPropertyKeys.SOURCE to source)

    /**
     * Sends the same payload as trackPageEvent(pageName, extra).
     */
    fun trackShow(pageName: String, extra: String) {
        trackPageEvent(pageName, extra)
    }

    fun pageClick(
        eventName: String, elementName: String, isFirstAction: Boolean, payment: String, source: String,
        info: VideoEffectTrackInfo?
    ) {
        // The caller picks the event name. isFirstAction is taken from the argument here, while
        // trackLaunchAction reads it from preferences.
        track(eventName, trackInfoProperties(info).apply {
            put(TrackPropertyKeys.BUTTON_NAME, elementName)
            put(TrackPropertyKeys.IS_FIRST_ACTION, isFirstAction)
            put(TrackPropertyKeys.PAYMENT, payment)
            put(TrackPropertyKeys.SOURCE, source)
        })
    }

    /** 下单时把订单信息记到用户属性上 */
    fun setUserInfo(
        payFee: Double, payType: String, deviceId: String, channelTag: String?, info: VideoEffectTrackInfo?,
        orderInfo: String
    ) {
        // Uses profileSet, which overwrites existing profile values, unlike the set-once calls
        // above. With no try block, a NaN or infinite payFee makes put(String, double) throw
        // JSONException to the caller. channelTag goes under TRY_TYPE and orderInfo under
        // APP_GOODS_NAME.
        SensorsDataAPI.sharedInstance().profileSet(trackInfoProperties(info).apply {
            put(TrackPropertyKeys.AMOUNT, payFee)
            put(TrackPropertyKeys.PAYMENT, payType)
            put(TrackPropertyKeys.DEVICE_ID, deviceId)
            put(TrackPropertyKeys.TRY_TYPE, channelTag)
            put(TrackPropertyKeys.APP_GOODS_NAME, orderInfo)
        })
    }

    fun submitPayResult(
        result: String, price: Double?, orderType: String?, deviceId: String, channelTag: String?, paidType: String?,
        info: VideoEffectTrackInfo?, errorMessage: String?
    ) {
        // Sends under the same PAYMENT event name as trackPayment, but with different keys. A null
        // price, order type, channel tag, paid type or error message each remove their key.
        track(TrackEventNames.PAYMENT, trackInfoProperties(info).apply {
            put(TrackPropertyKeys.RESULT, result)
            put(TrackPropertyKeys.AMOUNT, price)
            put(TrackPropertyKeys.APP_GOODS_NAME, orderType)
            put(TrackPropertyKeys.DEVICE_ID, deviceId)
            put(TrackPropertyKeys.TRY_TYPE, channelTag)
            put(TrackPropertyKeys.PAYMENT, paidType)
            put(TrackPropertyKeys.ERROR_MESSAGE, errorMessage)
        })
    }

    fun report(eventName: String, info: VideoEffectTrackInfo) {
        // Sends only the template fields of info, plus the PAGE_TITLE that track adds.
        track(eventName, trackInfoProperties(info))
    }

    fun track(eventName: String, info: VideoEffectTrackInfo, extra: String? = null) {
        // put returns the same object, and a null extra removes EXTRA, so the payload can be only
        // the template fields.
        track(eventName, trackInfoProperties(info).put(TrackPropertyKeys.EXTRA, extra))
    }

    /**
     * Forwards to trackClickEvent. Since info is non-null here, the template fields are always
     * included.
     */
    fun trackEvent(pageName: String, elementName: String, extra: String?, value: String, info: VideoEffectTrackInfo) =
        trackClickEvent(pageName, elementName, extra, value, info)

    /** 页面上的点击，带特效埋点信息（可以没有） */
    fun trackClickEvent(pageName: String, elementName: String, extra: String?, value: String, info: VideoEffectTrackInfo?) {
        // Button click with template fields. A null info adds none of them, a null extra removes
        // EXTRA, and value is always sent.
        track(TrackEventNames.BUTTON_CLICK, trackInfoProperties(info).apply {
            put(TrackPropertyKeys.PAGE_NAME, pageName)
            put(TrackPropertyKeys.BUTTON_NAME, elementName)
            put(TrackPropertyKeys.EXTRA, extra)
            put(TrackPropertyKeys.VALUE, value)
        })
    }

    /** 带特效埋点信息的分享：分享方式和分享到的平台 */
    fun trackShare(shareType: String?, info: VideoEffectTrackInfo, shareTarget: String?) {
        // shareTarget is put as PAGE_TITLE. A null target removes the key, so track fills in the
        // app name, while "" is kept as "".
        track(TrackEventNames.SHARE, trackInfoProperties(info).apply {
            put(TrackPropertyKeys.SHARE_TYPE, shareType)
            put(TrackPropertyKeys.PAGE_TITLE, shareTarget)
        })
    }

    fun trackPageEvent(pageName: String, extra: String, info: VideoEffectTrackInfo) {
        // Page event with template fields. extra is non-null here, so EXTRA is always present.
        track(TrackEventNames.PAGE_EVENT, trackInfoProperties(info).apply {
            put(TrackPropertyKeys.PAGE_NAME, pageName)
            put(TrackPropertyKeys.EXTRA, extra)
        })
    }

    /** 设置当前特效的埋点信息 */
    fun trackVideoEffect(info: VideoEffectTrackInfo) {
        // Only stores the info for later events and sends nothing. It has the same effect as
        // setTrackInfo.
        trackInfo = info
    }

    fun trackClick(clickName: String, info: VideoEffectTrackInfo?, extra: String?) {
        // Page click with an empty page name and source, using the given info and extra.
        trackPageClick("", clickName, extra, "", info)
    }

    fun trackAd(eventName: String, action: String, extra: String?, adId: String, errorMsg: String?) {
        // Like trackMaterialEvent, it reads the shared trackInfo field at call time. adId is
        // always sent, while a null extra or error removes its key.
        track(eventName, trackInfoProperties(trackInfo).apply {
            put(TrackPropertyKeys.ACTION, action)
            put(TrackPropertyKeys.EXTRA, extra)
            put(TrackPropertyKeys.AD_ID, adId)
            put(TrackPropertyKeys.ERROR_MESSAGE, errorMsg)
        })
    }

    /**
     * Passes null as source, so the click event has no SOURCE key.
     */
    fun trackClick(pageName: String, elementName: String) = trackClick(pageName, elementName, null)

    /** 选素材的结果（失败原因），带当前特效的埋点信息 */
    fun trackSelectResult(pageName: String, info: VideoEffectTrackInfo, result: String, source: String) {
        // Sends under PIC_SELECT, the same event name as trackPicSelect, but with page, result and
        // source keys plus the template fields.
        track(TrackEventNames.PIC_SELECT, trackInfoProperties(info).apply {
            put(TrackPropertyKeys.PAGE_NAME, pageName)
            put(TrackPropertyKeys.RESULT, result)
            put(TrackPropertyKeys.SOURCE, source)
        })
    }

    /** 模板制作过程的事件：模板类型、模板、产品 id 和说明 */
    fun trackEvent(eventName: String, templateType: String?, template: String?, productId: String, desc: String?) {
        // Does not use trackInfo. The template type is a String here, and the description is
        // stored under EXTRA.
        track(eventName, JSONObject().apply {
            put(TrackPropertyKeys.TEMPLATE_TYPE, templateType)
            put(TrackPropertyKeys.TEMPLATE_NAME, template)
            put(TrackPropertyKeys.PRODUCT_ID, productId)
            put(TrackPropertyKeys.EXTRA, desc)
        })
    }

    /** 弹窗关闭 */
    fun trackClose(popupName: String, popupSource: String?) {
        // Popup event with the literal action "close". A null source falls back to
        // DEFAULT_POPUP_SOURCE.
        trackPopupEvent(popupName, "close", popupSource)
    }

    /** 解锁方式的点击（看广告、开会员、返回），带当前特效的埋点信息 */
    fun trackUnlockEvent(pageName: String, source: String, unlockType: String, info: VideoEffectTrackInfo) {
        // The unlock type becomes the click name, and the event carries no extra.
        trackPageClick(pageName, unlockType, null, source, info)
    }

    /** 页面上的曝光或操作，带特效埋点信息 */
    fun trackPageImpr(pageName: String, info: VideoEffectTrackInfo, extra: String?) {
        // Same event and keys as the three-argument trackPageEvent, but extra may be null, which
        // removes EXTRA.
        track(TrackEventNames.PAGE_EVENT, trackInfoProperties(info).apply {
            put(TrackPropertyKeys.PAGE_NAME, pageName)
            put(TrackPropertyKeys.EXTRA, extra)
        })
    }

    /** 检测到的人脸属性：年龄、性别、人脸数 */
    fun trackFaceBeauty(
        eventName: String, info: VideoEffectTrackInfo, extra: String?, errorMsg: String?,
        age: Int, gender: String, faceCount: Int
    ) {
        // Adds age, gender and face count to the template fields. A null extra or error message
        // removes its key.
        track(eventName, trackInfoProperties(info).apply {
            put(TrackPropertyKeys.EXTRA, extra)
            put(TrackPropertyKeys.ERROR_MESSAGE, errorMsg)
            put(TrackPropertyKeys.AGE, age)
            put(TrackPropertyKeys.GENDER, gender)
            put(TrackPropertyKeys.FACE_COUNT, faceCount)
        })
    }

    /** 页面上按了返回键 */
    fun trackBackPress(pageName: String, source: String) {
        // The BACK_PRESS constant is used as the click name, not as the event name. The event
        // itself goes out as PAGE_CLICK with no template fields.
        trackPageClick(pageName, TrackEventNames.BACK_PRESS, null, source)
    }

    /** 弹窗被返回键关闭 */
    fun trackDismiss(pageName: String, extra: String) {
        // Page click with the literal click name "dismiss", the given extra and an empty source.
        trackPageClick(pageName, "dismiss", extra)
    }

    /** 页面上的操作，带来源 */
    fun trackEvent(pageName: String, elementName: String, source: String) {
        // Page click with a source and no extra.
        trackPageClick(pageName, elementName, null, source)
    }

    /** 页面上的操作，带来源和附加信息 */
    fun trackEvent(pageName: String, elementName: String, source: String, extra: String) {
        // Same as the three-argument version, plus EXTRA.
        trackPageClick(pageName, elementName, extra, source)
    }

    /** 奖励弹窗上的按钮点击，带已抽次数 */
    fun trackRewardClick(pageName: String, elementName: String, source: String, drawTimes: Int) {
        // The draw count is sent as decimal text in EXTRA. For example, drawTimes=3 gives
        // EXTRA="3".
        trackPageClick(pageName, elementName, drawTimes.toString(), source)
    }

    /** 奖励弹窗展示 */
    fun trackRewardShow(pageName: String, source: String) {
        // Page show with no template fields, since info stays at its default null.
        trackPageShow(pageName, source)
    }

    /** 转盘抽中的奖品 */
    fun trackWheelReward(rewardName: String) {
        // The POPUP event-name constant is used as the page name of a PAGE_EVENT. The reward name
        // becomes EXTRA.
        trackPageEvent(TrackEventNames.POPUP, rewardName)
    }

    /** 弹窗展示 */
    fun trackPopupShow(popupName: String) {
        // The PAGE_SHOW constant becomes the popup action, and the null source becomes
        // DEFAULT_POPUP_SOURCE.
        trackPopupEvent(popupName, TrackEventNames.PAGE_SHOW, null)
    }

    /** 弹窗上的点击 */
    fun trackPopupClick(popupName: String, action: String, popupSource: String?) {
        // Forwards unchanged to the String popup overload.
        trackPopupEvent(popupName, action, popupSource)
    }

    /** 弹窗展示，带弹窗来源 */
    fun onPopView(popupName: String, popupSource: String?, extra: String?) {
        // Sends the name, the PAGE_SHOW action and the source. A null source becomes
        // DEFAULT_POPUP_SOURCE.
        trackPopupEvent(popupName, TrackEventNames.PAGE_SHOW, popupSource)
    }

    /** 弹窗上的点击 */
    fun onPopViewClick(popupName: String, action: String, popupSource: String?, extra: String?) {
        // Sends the name, the action and the source, with the same null-source fallback.
        trackPopupEvent(popupName, action, popupSource)
    }

    fun logError(msg: String) {
        // Only logs through EventTracker.e without TAG. Nothing is sent to the SDK.
        EventTracker.e(msg)
    }

    /** 登录成功，带登录方式和是否首次登录 */
    fun trackLogin(loginType: Int, isFirstLogin: Boolean) {
        // Login event with both values always sent.
        track(TrackEventNames.LOGIN, JSONObject().apply {
            put(TrackPropertyKeys.LOGIN_TYPE, loginType)
            put(TrackPropertyKeys.IS_FIRST_LOGIN, isFirstLogin)
        })
    }

    /** 设为壁纸成功 */
    fun trackWallpaperSuccess(pageName: String) {
        // Uses the shared trackInfo field, so the click carries whatever template was last stored.
        trackPageClick(pageName, "wallpaper_success", null, "", trackInfo)
    }

    fun trackExposure(name: String) {
        // Sends only BANNER_NAME under BANNER_EXPOSE, the same event name as trackBannerExpose and
        // trackHoverAdView.
        track(TrackEventNames.BANNER_EXPOSE, JSONObject().apply {
            put(TrackPropertyKeys.BANNER_NAME, name)
        })
    }

    /** 旧版模板页面的埋点：事件 [eventName] 带模板和页面属性 */
    private fun trackTemplateProps(eventName: String, vararg properties: Pair<String, Any?>) {
        // Null values become "" rather than being removed, so every given key is present. For
        // example, templateId=null is sent as TEMPLATE_ID="", and a null pageTitle also becomes
        // "", so track's app-name default never applies.
        track(eventName, JSONObject().apply { properties.forEach { (key, value) -> put(key, value ?: "") } })
    }

    /**
     * Same event name as the seven-argument trackTemplateUse, but the source is always written, so
     * -1 is sent as -1. Null strings become "".
     */
    fun trackTemplateUse(
        pageTitle: String, templateId: String?, templateType: Int, templateName: String?, templateIndex: Int,
        categoryName: String?, position: Int, templateSource: Int, isMulti: Boolean
    ) = trackTemplateProps(TrackEventNames.TEMPLATE_USE, TrackPropertyKeys.PAGE_TITLE to pageTitle,
        TrackPropertyKeys.TEMPLATE_ID to templateId, TrackPropertyKeys.TEMPLATE_TYPE to templateType,
        TrackPropertyKeys.TEMPLATE_NAME to templateName, TrackPropertyKeys.TEMPLATE_INDEX to templateIndex,
        TrackPropertyKeys.CATEGORY_NAME to categoryName, "position" to position,
        TrackPropertyKeys.TEMPLATE_SOURCE to templateSource, "is_multi" to isMulti)

    /**
     * Sent under the literal event "template_click". A null id, name or category is sent as "".
     */
    fun trackTemplateClick(
        templateId: String?, templateName: String?, categoryName: String?, templateType: Int, templateIndex: Int,
        templateLockType: Int, templateSource: Int
    ) = trackTemplateProps("template_click", TrackPropertyKeys.TEMPLATE_ID to templateId,
        TrackPropertyKeys.TEMPLATE_NAME to templateName, TrackPropertyKeys.CATEGORY_NAME to categoryName,
        TrackPropertyKeys.TEMPLATE_TYPE to templateType, TrackPropertyKeys.TEMPLATE_INDEX to templateIndex,
        TrackPropertyKeys.TEMPLATE_LOCK_TYPE to templateLockType, TrackPropertyKeys.TEMPLATE_SOURCE to templateSource)

    /**
     * Hover ad exposure under BANNER_EXPOSE. A null title, name, URL or ad id becomes "", so all
     * keys are present.
     */
    fun trackHoverAdView(
        pageTitle: String?, adName: String?, adType: Int, redirectType: Int, redirectUrl: String?, position: Int,
        adId: String?
    ) = trackTemplateProps(TrackEventNames.BANNER_EXPOSE, TrackPropertyKeys.PAGE_TITLE to pageTitle,
        TrackPropertyKeys.BANNER_NAME to adName, "ad_type" to adType, "redirect_type" to redirectType,
        "redirect_url" to redirectUrl, "position" to position, "ad_id" to adId)

    /**
     * Banner click under the literal "banner_click", unlike the two other banner-click methods. A
     * null title, name, URL or ad id becomes "".
     */
    fun trackBannerClick(
        pageTitle: String?, adName: String?, redirectType: Int, index: Int, redirectUrl: String?, position: Int,
        adId: String?
    ) = trackTemplateProps("banner_click", TrackPropertyKeys.PAGE_TITLE to pageTitle,
        TrackPropertyKeys.BANNER_NAME to adName, "redirect_type" to redirectType, "index" to index,
        "redirect_url" to redirectUrl, "position" to position, "ad_id" to adId)

    /** 分类标签切换 */
    fun trackPageSelect(templateType: Int, tabName: String?, index: Int) =
        trackTemplateProps("tab_select", TrackPropertyKeys.TEMPLATE_TYPE to templateType, "tab_name" to tabName,
            "index" to index)

    /** 模板菜单的点击 */
    fun trackTemplateMenuClick(
        pageTitle: String, menuName: String?, keyword: String?, templateId: String?, templateType: Int,
        templateName: String?, categoryName: String?, menuType: Int
    ) = trackTemplateProps("template_menu_click", TrackPropertyKeys.PAGE_TITLE to pageTitle, "menu_name" to menuName,
        "keyword" to keyword, TrackPropertyKeys.TEMPLATE_ID to templateId, TrackPropertyKeys.TEMPLATE_TYPE to templateType,
        TrackPropertyKeys.TEMPLATE_NAME to templateName, TrackPropertyKeys.CATEGORY_NAME to categoryName,
        "menu_type" to menuType)
}
