#!/usr/bin/env python3
"""Stand-in for the app's API server, for runs on this machine: serves the endpoints the app calls
from api_data.json beside this file, records ad events and GIO bindings, and prints each request.
Usage: python3 stubs/api_server.py PORT (listens on 127.0.0.1)."""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "api_data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
RECORDS = {"/userInfo/addAdRecord": [], "/index/addGIOMsg": []}


def find_category(p):
    for code in p.get("categoryId", "").split(","):
        if code in DATA["categories"]:
            return dict(DATA["categories"][code], errcode=0)
    return {"errcode": 1, "errmsg": "no such category"}


def find_class_tabbar(p):
    tabbar = DATA["classTabbar"].get(p.get("categoryId"))
    if tabbar is None:
        return {"errcode": 1, "errmsg": "no such category"}
    field = "redDot" if p.get("type") == "8" else "isShow"
    return {"errcode": 0, field: tabbar[field]}


def get_ad_list(p):
    ads = [ad for ad in DATA["ads"] if ad["type"] == p.get("type") and ad["pageType"] == p.get("pageType")]
    return {"errcode": 0, "list": ads}


def record(path):
    def answer(p):
        RECORDS[path].append(p)
        return {"errcode": 0, "count": len(RECORDS[path])}
    return answer


ROUTES = {
    "/exam/findCategory": find_category,
    "/exam/findClassTabbar": find_class_tabbar,
    "/userInfo/getAdList": get_ad_list,
    "/userInfo/addAdRecord": record("/userInfo/addAdRecord"),
    "/index/addGIOMsg": record("/index/addGIOMsg"),
}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        params = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
        print("api:", self.path, params, flush=True)
        route = ROUTES.get(self.path)
        answer = route(params) if route else {"errcode": 404, "errmsg": "no such endpoint"}
        out = json.dumps(answer, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(out)))
        self.end_headers()
        self.wfile.write(out)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
