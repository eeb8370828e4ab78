/*
 * Chooses a new camera zoom index from three detected code points inside a framing rect, returning
 * -1 when the zoom should stay as it is. calculateZoom returns -1 when the camera does not support
 * zoom, uses the ratio-based path when the camera reports zoom ratios, and otherwise a simple
 * length threshold. The ratio path infers a fourth corner, finds the point closest to an edge of
 * an inset rect, projects the ray from the center through that point onto that edge, and scales
 * the zoom step by how much farther the edge is. Static state is shared across calls: lastZoomTime
 * limits the largest jumps to one per second, and a text buffer plus point list gathered during
 * one calculation is handed to an optional DebugLogger.
 */
package zxing.view;

import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zxing.support.Logger;

/**
 * 
 * 处理摄像头缩放算法
 */
public class ZoomUtil {

	/**
	 * When null, flushLog keeps the buffer, which is then discarded by clearLog at the start of
	 * the next ratio-based calculation.
	 */
	private static DebugLogger logger = null;

	private static String logBuffer = "";
	/**
	 * Flat list of x, y pairs, truncated to int by addPoints.
	 */
	private static ArrayList<Integer> logPoints = new ArrayList<Integer>();

	private static void clearLog() {
		logBuffer = "";
		logPoints.clear();
	}

	private static void addPoints(PointF... points) {
		if (points != null) {
			for (PointF point : points) {
				logPoints.add((int) point.x);
				logPoints.add((int) point.y);
			}
		}
	}

	private static void appendLog(String text) {
		logBuffer += text + "\r\n";
	}

	private static void flushLog() {
		if (logger != null) {
			// The logger gets a copy of the points, so clearing the shared list afterwards does
			// not alter what it received.
			logger.log(logBuffer, new ArrayList<Integer>(logPoints));
			clearLog();
		}
	}

	/**
	 * Receives the collected text, one CRLF-terminated line per appendLog call, and the flat list
	 * of point coordinates.
	 */
	public static interface DebugLogger {
		public void log(String text, List<Integer> points);
	};

	/**
	 * 判断n1是否为四个数中的最小值
	 * 
	 * @param n1
	 * @param n2
	 * @param n3
	 * @param n4
	 * @return
	 */
	private static boolean isMinimum(float n1, float n2, float n3, float n4) {
		// Strict comparison, so any tie returns false; the callers then fall through to later
		// edges.
		return n1 < n2 && n1 < n3 && n1 < n4;
	}

	/**
	 * Edge codes are 0 left, 1 top, 2 right, 3 bottom; the default constructor leaves distance 0,
	 * which marks a point outside the rect.
	 */
	private static class EdgeResult {
		int edge = 0;
		float edgeDistance = 0; // 到边的距离
		PointF edgePoint = null; // 对应的点

		EdgeResult() {

		}

		EdgeResult(int edge, float distance, PointF point) {
			this.edge = edge;
			edgeDistance = distance;
			edgePoint = point;
		}

		@Override
		public String toString() {
			// A distance of 0 also arises for a point lying exactly on the left or top edge, which
			// prints as outside.
			if (edgeDistance <= 0) {
				return "not in rect";
			}
			String edgeString = "";
			switch (edge) {
			case 0:
				edgeString = "left";
				break;
			case 1:
				edgeString = "top";
				break;
			case 2:
				edgeString = "right";
				break;
			case 3:
				edgeString = "bottom";
				break;
			default:
				break;
			}

			return edgeString + ", distance: " + edgeDistance + ", p: "
					+ edgePoint;
		}
	}

	/**
	 * 找到点p距离frame边缘的最短距离
	 * 
	 * @param frame
	 * @param p
	 * @return
	 */
	private static EdgeResult findNearestEdge(Rect frame, PointF p) {

		// 先确定点在不在范围内
		if (frame.contains((int) p.x, (int) p.y)) {
			// 点到框的四个边的距离
			float leftDis = p.x - frame.left;
			// Coordinates are truncated before the containment check; Rect.contains includes the
			// left and top edges and excludes the right and bottom ones.
			float topDis = p.y - frame.top;
			float rightDis = frame.right - p.x;
			float bottomDis = frame.bottom - p.y;
			// Checked in the order left, top, right, and bottom as the fallback, so a point at the
			// exact center of a square, with four equal distances, reports bottom.
			if (isMinimum(leftDis, topDis, rightDis, bottomDis)) {
				EdgeResult result = new EdgeResult(0, leftDis, p);
				return result;
			}
			if (isMinimum(topDis, leftDis, rightDis, bottomDis)) {
				EdgeResult result = new EdgeResult(1, topDis, p);
				return result;
			}
			if (isMinimum(rightDis, leftDis, topDis, bottomDis)) {
				EdgeResult result = new EdgeResult(2, rightDis, p);
				return result;
			}
			EdgeResult result = new EdgeResult(3, bottomDis, p);
			return result;
		} else {
			// 不在区域内
			EdgeResult result = new EdgeResult();
			return result;

		}

	}

	/**
	 * 找到4个数中最小的那个
	 * 
	 * @param r1
	 * @param r2
	 * @param r3
	 * @param r4
	 * @return
	 */
	private static EdgeResult pickMinimum(EdgeResult r1, EdgeResult r2,
			EdgeResult r3, EdgeResult r4) {
		// Ties keep the earlier argument; an outside point (distance 0) beats every inside one,
		// which makes calcZoomWithRatios give up when any corner falls outside.
		EdgeResult rtn = r1;
		if (r2.edgeDistance < rtn.edgeDistance) {
			rtn = r2;
		}

		if (r3.edgeDistance < rtn.edgeDistance) {
			rtn = r3;
		}

		if (r4.edgeDistance < rtn.edgeDistance) {
			rtn = r4;
		}
		return rtn;
	}

	/**
	 * 计算中心点与指定点的连线和目标边的交点
	 * 
	 * @param frame
	 * @param result
	 * @return
	 */
	private static PointF getCrossPoint(Rect frame, EdgeResult result) {
		// Integer division rounds the center down. Both lines are put in the form a x + b y + c =
		// 0 and solved by Cramer's rule. Example: rect 0..100, point (20, 50) nearest the left
		// edge gives a1 = 0, b1 = -30, c1 = 1500, a2 = -100, b2 = 0, c2 = 0, d = -3000, so the
		// cross point is (0, 50).
		PointF center = new PointF((frame.left + frame.right) / 2,
				(frame.bottom + frame.top) / 2);
		PointF p = result.edgePoint;
		PointF m = null;
		PointF n = null;

		switch (result.edge) {
		case 0:
			m = new PointF(frame.left, frame.top);
			n = new PointF(frame.left, frame.bottom);
			break;

		case 1:
			m = new PointF(frame.left, frame.top);
			n = new PointF(frame.right, frame.top);
			break;

		case 2:
			m = new PointF(frame.right, frame.top);
			n = new PointF(frame.right, frame.bottom);
			break;

		default:
			m = new PointF(frame.left, frame.bottom);
			n = new PointF(frame.right, frame.bottom);
			break;
		}

		Logger.debug("ZoomUtil", "getCrossPoint, line1: " + center + " -> " + p
				+ ", line2: " + m + " -> " + n);

		// 第一条线
		float a1 = center.y - p.y;
		float b1 = p.x - center.x;
		float c1 = center.x * p.y - center.y * p.x;

		// 第二条线
		float a2 = m.y - n.y;
		float b2 = n.x - m.x;
		float c2 = m.x * n.y - n.x * m.y;

		// 求行列式值
		float d = a1 * b2 - a2 * b1;

		PointF crossPoint = new PointF();

		// 求交点参数
		try {
			crossPoint.x = (b1 * c2 - b2 * c1) / d;
			crossPoint.y = (c1 * a2 - c2 * a1) / d;
		} catch (Exception e) {
		}

		return crossPoint;
	}

	/**
	 * 
	 * 计算两点之间的距离
	 * 
	 * @param p1
	 * @param p2
	 * @return
	 */
	private static float distance(PointF p1, PointF p2) {
		// Straight-line (Euclidean) distance between the two points.
		float dis = (float) Math.sqrt(Math.abs(p1.x - p2.x)
				* Math.abs(p1.x - p2.x) + Math.abs(p1.y - p2.y)
				* Math.abs(p1.y - p2.y));
		return dis;
	}

	/**
	 * Starts at 0 so the first large zoom is never throttled; set only by the ratio path's
	 * largest-jump branch.
	 */
	private static long lastZoomTime = 0;

	/**
	 * 不使用zoomRatios的简单放大计算
	 * 
	 * @param camera
	 * @param rect
	 * @param p1
	 * @param p2
	 * @param p3
	 * @return -1表示取消放大
	 */
	private static int calcZoomSimple(Camera camera, Rect rect, PointF p1,
			PointF p2, PointF p3) {
		int zoom = -1;
		// 这里不进行四个区域的分割，比较简单
		// 先简单计算取出两个点之间的长度，如果很小，说明2维码太小，需要放大
		int frameL = rect.width();
		// 获取最大和当前的zoom倍数
		Camera.Parameters parameters = camera.getParameters();
		int maxZoom = parameters.getMaxZoom();
		int curZoom = parameters.getZoom();
		double dis1 = Math.sqrt(Math.abs(p1.x - p2.x)
				* Math.abs(p1.x - p2.x) + Math.abs(p1.y - p2.y)
				* Math.abs(p1.y - p2.y));

		// Only the p1 to p2 length matters: with a 400 px wide rect, lengths under 100 zoom. From
		// zoom 0 the index jumps to half the maximum; otherwise it rises by 10, capped at the
		// maximum, so max 30 and current 25 give 30.
		if ((int) dis1 >= frameL / 4) {
			// 不放大
			zoom = -1;
		} else if (curZoom == 0) {
			zoom = maxZoom / 2;
		} else {
			// 直接放大一截
			if (curZoom > maxZoom - 10) {
				zoom = maxZoom;
			} else {
				zoom = curZoom + 10;
			}
		}

		return zoom;
	}

	/**
	 * 使用zoomRatios数组中的值进行放大处理
	 * 
	 * @param camera
	 * @param rect
	 * @param p1
	 * @param p2
	 * @param p3
	 * @return -1表示取消放大
	 */
	private static int calcZoomWithRatios(Camera camera, Rect rect, PointF p1,
			PointF p2, PointF p3) {
		int zoom = -1;
		clearLog();
		// 暂时使用算法a+c-b确定第四个点
		PointF p4 = new PointF(p1.x + p3.x - p2.x, p1.y + p3.y - p2.y);
		Rect newRect = new Rect();

		// 四周各留出框宽度的1/7
		int margin = rect.width() / 7;
		newRect.left = margin;
		newRect.top = margin;
		newRect.right = rect.right - rect.left - margin;
		newRect.bottom = rect.bottom - rect.top - margin;

		Logger.debug("ZoomUtil", "rect: " + newRect + ", p1: " + p1 + ", p2: " + p2 + ", p3: " + p3 + ", p4: " + p4);

		appendLog("rect: " + newRect + ", p1: " + p1 + ", p2: " + p2
				+ ", p3: " + p3 + ", p4: " + p4);
		addPoints(p1, p2, p3, p4);

		// 封装特征点
		PointF[] specialPoints = { new PointF(newRect.left, newRect.top),
				new PointF(newRect.right, newRect.top),
				new PointF(newRect.left, newRect.bottom),
				new PointF(newRect.right, newRect.bottom) };
		addPoints(specialPoints);
		EdgeResult r1 = findNearestEdge(newRect, p1);
		EdgeResult r2 = findNearestEdge(newRect, p2);
		EdgeResult r3 = findNearestEdge(newRect, p3);
		EdgeResult r4 = findNearestEdge(newRect, p4);

		EdgeResult rtn = pickMinimum(r1, r2, r3, r4);
		appendLog("findMinData: " + rtn);
		Logger.debug("ZoomUtil", "findMinData: " + rtn);

		// Any corner outside or on an edge of the inset rect ends the calculation without zooming.
		if (rtn.edgeDistance <= 0.1) {
			// 这里表示不放大
			appendLog("not in area");
			flushLog();
			return -1;
		}
		
		int maxZoom = camera.getParameters().getMaxZoom();
		int curZoom = camera.getParameters().getZoom();
		// 已经是最大的放大倍数
		if (curZoom >= maxZoom) {
			flushLog();
			return -1;
		}
		// 如果当前二维码比较大，则取消
		int len = (int) Math.sqrt(Math.abs(p1.x - p2.x) * Math.abs(p1.x - p2.x)
				+ Math.abs(p1.y - p2.y) * Math.abs(p1.y - p2.y));
		int frameLength = newRect.width();
		Logger.debug("ZoomUtil", "frameLength: " + frameLength + ", len: "
				+ len);

		if (len >= frameLength / 2) {
			flushLog();
			return -1;
		} else if (len > frameLength / 4) {
			zoom = Math.min(maxZoom, curZoom + 5);
			flushLog();
			return zoom;
		} else {
			long delta = System.currentTimeMillis() - lastZoomTime;
			// The first comparison skips throttling when the clock reads earlier than the last
			// zoom time.
			if (System.currentTimeMillis() > lastZoomTime && delta < 1000) {
				// 距离上次放大不足1秒，不放大
				flushLog();
				return -1;
			}

			// 计算与最近边的交点
			PointF crossPoint = getCrossPoint(newRect, rtn);
			appendLog("getCrossPoint: " + crossPoint);
			addPoints(crossPoint);
			Logger.debug("ZoomUtil", "getCrossPoint : " + crossPoint);

			// Android reports zoom ratios multiplied by 100, so the last entry divided by 100 is
			// the largest magnification.
			List<Integer> zoomRatios = camera.getParameters().getZoomRatios();

			Logger.debug("ZoomUtil", "zoomRatio: "
					+ Arrays.toString(zoomRatios.toArray()) + ", maxZoom: "
					+ maxZoom + ", curZoom: " + curZoom);

			PointF centerP = new PointF((newRect.left + newRect.right) / 2,
					(newRect.top + newRect.bottom) / 2);
			Logger.debug("ZoomUtil", "centerP: " + centerP);
			addPoints(centerP);
			float dis1 = distance(centerP, rtn.edgePoint);
			float dis2 = distance(centerP, crossPoint);

			// dis2 / dis1 is how many times farther the edge is from the center than the nearest
			// corner. Example: dis1 100, dis2 250 and a largest ratio of 400 give 2.5 / 4 * 59 =
			// 36.875, truncated to 36 added to the current index.
			int zoomFactor = (int)(dis2 / dis1
                        / (zoomRatios.get(zoomRatios.size() - 1) / 100f) * 59f);
			zoom = Math.min(curZoom + zoomFactor, maxZoom);
			appendLog("zoomFactor: " + zoomFactor + ", dis: " + dis1
					+ "/" + dis2 + ", zoom change " + curZoom + " -> "
					+ zoom);
			Logger.debug("ZoomUtil", "zoomFactor: " + zoomFactor + ", dis: "
					+ dis1 + "/" + dis2 + ", zoom change " + curZoom + " -> "
					+ zoom);

			flushLog();

			// Recorded only after a large jump, so the smaller +5 steps can happen on every call.
			lastZoomTime = System.currentTimeMillis();
			return zoom;
		}
	}

	/**
	 * 计算二维码位置对应的新的摄像头zoom倍数
	 * 
	 * @param camera
	 * @param frame
	 * @param p1
	 * @param p2
	 * @param p3
	 * @return -1表示取消放大
	 */
	static int calculateZoom(Camera camera, Rect frame, PointF p1, PointF p2,
			PointF p3) {
		Logger.debug("ZoomUtil", "calculate...");
		int zoom = -1;
		// Checked first because the zoom ratio and index getters are only meaningful on cameras
		// that support zoom.
		if (!camera.getParameters().isZoomSupported()) {
			// Zoom is not supported, can not take zoom parameter
			return -1;
		}
		List<Integer> zoomRatios = camera.getParameters().getZoomRatios();
		// A null or empty ratio list selects the simple threshold path.
		if (zoomRatios != null && zoomRatios.size() != 0) {
			zoom = calcZoomWithRatios(camera, frame, p1, p2, p3);
		} else {
			zoom = calcZoomSimple(camera, frame, p1, p2, p3);
		}
		return zoom;
	}

}
