#!/usr/bin/env python3
"""Rewrites the manifest's BUILT-COMPONENTS block: every built, non-abstract Activity, Service and
Receiver of the app that the manifest doesn't name elsewhere (entries with intent filters or other
attributes are written by hand above the block). Run after `mvn compile`:
  python3 build/manifest.py target"""
import os, re, subprocess, sys
B = sys.argv[1]  # build dir with classes compiled by maven
root = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
cp = open(B + "/cp.txt").read().strip() if os.path.exists(B + "/cp.txt") else ""
android = [p for p in cp.split(":") if "android-all" in p]
if not android:
    import glob
    android = glob.glob(os.path.expanduser("~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/*.jar"))
out = subprocess.run(["java", os.path.join(root, "build/Components.java"), B + "/classes", ":".join(android + [cp]), "com.ks."],
                     capture_output=True, text=True).stdout.split("\n")
out += subprocess.run(["java", os.path.join(root, "build/Components.java"), B + "/classes", ":".join(android + [cp]), "org.cocos2dx.javascript"],
                     capture_output=True, text=True).stdout.split("\n")
mf = os.path.join(root, "src/main/AndroidManifest.xml")
s = open(mf).read()
s = re.sub(r"(<!-- BUILT-COMPONENTS-BEGIN -->).*?(\n\s*<!-- BUILT-COMPONENTS-END -->)", lambda m: m.group(1) + m.group(2), s, flags=re.S)
lines = []
for l in out:
    if not l.strip():
        continue
    kind, name = l.split()
    if ('"%s"' % name) in s or ('"%s"' % name.replace("com.ks.kaishustory", "")) in s:
        continue
    if kind == "provider":
        continue  # providers need authorities: by hand
    lines.append('        <%s android:name="%s" />' % (kind, name))
block = "\n".join(lines)
s = re.sub(r"(<!-- BUILT-COMPONENTS-BEGIN -->)(.*?)(\n\s*<!-- BUILT-COMPONENTS-END -->)",
           lambda m: m.group(1) + ("\n" + block if block else "") + m.group(3), s, flags=re.S)
open(mf, "w").write(s)
print("added", len(lines))
