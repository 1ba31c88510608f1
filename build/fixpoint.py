#!/usr/bin/env python3
"""Finds which source files of src/main/java compile now and rewrites pom.xml's "not yet in the build" list.

Compiles src/main/java, stubs/java and the generated R with javac, drops every file that has an
error, and repeats until what is left compiles; files on the pom's LEFT-OUT list never take part.
Run `mvn -q generate-sources` first (it makes R and unpacks the AARs); with BUILD_DIR=DIR in the
environment it reads what `mvn -Dbuild.dir=DIR generate-sources` made there instead of target/.
  build/fixpoint.py          rewrite the NOT-YET list in pom.xml
  build/fixpoint.py --check  only report; exits 1 if a stubs/ or generated file fails
  build/fixpoint.py --check --show PATH_PART   also say, for each file whose path holds PATH_PART,
                             whether it is built, or the first error that kept it out
"""
import os, re, subprocess, sys, tempfile

T = os.environ.get("BUILD_DIR", "target")

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))
check = "--check" in sys.argv
pom = open("pom.xml", encoding="utf-8").read()
left_out = set(re.findall(r"<exclude>([^<]+)</exclude>", pom.split("<!-- LEFT-OUT-BEGIN -->")[1].split("<!-- LEFT-OUT-END -->")[0]))

if not os.path.exists(T + "/cp.txt") or os.path.getmtime(T + "/cp.txt") < os.path.getmtime("pom.xml"):
    subprocess.run(["mvn", "-q", "-B", "dependency:build-classpath", "-Dmdep.outputFile=" + os.path.abspath(T) + "/cp.txt", "-Dmdep.includeScope=compile"], check=True)
cp = open(T + "/cp.txt").read().strip() + os.pathsep + T + "/aar-classes"
# the Kotlin classes that generate-sources compiled into T/classes, copied apart so no Java class goes with them
import glob, shutil
kotlin_built = set()
for kt in glob.glob("src/main/java/**/*.kt", recursive=True):
    base = os.path.join(T, "classes", os.path.relpath(kt, "src/main/java")[:-3])
    for c in glob.glob(base + ".class") + glob.glob(base + "$*.class"):
        dest = os.path.join(T, "kotlin-classes", os.path.relpath(c, os.path.join(T, "classes")))
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        shutil.copy(c, dest)
        kotlin_built.add(os.path.relpath(kt, "src/main/java"))
cp += os.pathsep + T + "/kotlin-classes"

def walk(root, ext=(".java",)):
    out = []
    for d, _, fs in os.walk(root):
        out += [os.path.join(d, f) for f in fs if f.endswith(ext)]
    return sorted(out)

main = walk("src/main/java", (".java", ".kt"))
rel = lambda f: os.path.relpath(f, "src/main/java")
files = [f for f in main if f.endswith(".java") and rel(f) not in left_out]
fixed = walk("stubs/java") + walk(T + "/generated-sources/r")
out = tempfile.mkdtemp()
bad_fixed = {}
why = {}
rounds = 0
while True:
    rounds += 1
    with open(os.path.join(out, "files"), "w") as fl:
        fl.write("\n".join(files + fixed))
    r = subprocess.run(["javac", "-d", out, "-cp", cp, "-proc:none", "-implicit:none", "-nowarn", "-encoding", "UTF-8",
                        "-source", "8", "-target", "8", "-Xmaxerrs", "1000000", "-XDshould-stop.ifError=FLOW",
                        "-Xlint:-options", "@" + os.path.join(out, "files")], capture_output=True, text=True)
    errs = {}
    for m in re.finditer(r"^(\S+\.java):\d+: error: (.*)$", r.stderr, re.M):
        errs.setdefault(os.path.normpath(m.group(1)), m.group(2))
    if r.returncode == 0 or not errs:
        if r.returncode != 0:
            sys.stderr.write(r.stderr[-3000:])
            sys.exit("javac failed without a file to blame")
        break
    for f in list(errs):
        why.setdefault(f, f"round {rounds}: {errs[f]}")
        if f in fixed:
            bad_fixed[f] = errs[f]
    fixed = [f for f in fixed if f not in errs]
    files = [f for f in files if f not in errs]
    print(f"round {rounds}: {len(errs)} files with errors, {len(files)} source files left", file=sys.stderr)

built = set(rel(f) for f in files) | kotlin_built
not_yet = [rel(f) for f in main if rel(f) not in built and rel(f) not in left_out]
print(f"built {len(built)}, not yet {len(not_yet)}, left out {len(left_out)}")
for f, e in sorted(bad_fixed.items()):
    print(f"FAILS (stub or generated): {f}: {e}")
if "--show" in sys.argv:
    part = sys.argv[sys.argv.index("--show") + 1]
    for f in main + walk("stubs/java"):
        if part in f:
            print(("BUILT  " if rel(f) in built or f in fixed else "OUT    ") + f + ("" if f not in why else "  <- " + why[f]))
if check:
    sys.exit(1 if bad_fixed else 0)

# collapse a folder whose files are all out, when no stub or generated file shares it
other = set(os.path.dirname(os.path.relpath(f, r)) for r in ("stubs/java", T + "/generated-sources/r") for f in walk(r))
dirs = {}
for f in main:
    dirs.setdefault(os.path.dirname(rel(f)), []).append(rel(f))
def all_out(d):
    if any(o == d or o.startswith(d + "/") for o in other):
        return False
    sub = [f for k, v in dirs.items() if k == d or k.startswith(d + "/") for f in v]
    return sub and all(f not in built for f in sub) and any(f in not_yet for f in sub)
pats = set()
for f in not_yet:
    d = os.path.dirname(f)
    best = None
    while d:
        if all_out(d):
            best = d
        d = os.path.dirname(d)
    pats.add(best + "/**" if best else f)
block = "".join(f"\n            <exclude>{p}</exclude>" for p in sorted(pats))
pom = open("pom.xml", encoding="utf-8").read()
pom = re.sub(r"(<!-- NOT-YET-BEGIN -->).*?(\n\s*<!-- NOT-YET-END -->)", lambda m: m.group(1) + block + m.group(2), pom, flags=re.S)
open("pom.xml", "w", encoding="utf-8").write(pom)
